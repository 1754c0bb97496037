/*
 * Row type of the Call_History table, where CallReceiver records each ringing call it does not
 * block, with the caller's name and time.
 */
package design.template.cmb.Database.Model;

import com.activeandroid.annotation.Table;

@Table(name = "Call_History")
public class Call_History extends Number_Record {

    public Call_History() {
        super();
    }

    public Call_History(String number, String name, long date) {
        super(number, name, date);
    }
}
