/*
 * Row type of the Call_Logs table, where CallReceiver records each call it tries to end as
 * blocked.
 */
package design.template.cmb.Database.Model;

import com.activeandroid.annotation.Table;

@Table(name = "Call_Logs")
public class Call_Logs extends Number_Record {

    public Call_Logs() {
        super();
    }

    public Call_Logs(String number, String name, long date) {
        super(number, name, date);
    }
}
