/*
 * Row type of the Message_Logs table, where blocked SMS are read back from in ContactsTest; it
 * adds the message text as a MESSAGE column beside the shared ones.
 */
package design.template.cmb.Database.Model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Message_Logs")
public class Message_Logs extends Number_Record {

    @Column(name = "MESSAGE")
    public String message;

    public Message_Logs() {
        super();
    }

    public Message_Logs(String number, String name, String message, long date) {
        super(number, name, date);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
