/*
 * Row type of the Contacts table; CallReceiver looks up a caller's name here by number and leaves
 * it empty when there is no match.
 */
package design.template.cmb.Database.Model;

import com.activeandroid.annotation.Table;

@Table(name = "Contacts")
public class Contacts extends Number_Record {

    public Contacts() {
        super();
    }

    public Contacts(String number, String name, long date) {
        super(number, name, date);
    }
}
