/*
 * Row type of the Block_Calls table, which CallReceiver checks through Block_CallsDAO before
 * blocking a listed number.
 */
package design.template.cmb.Database.Model;

import com.activeandroid.annotation.Table;

@Table(name = "Block_Calls")
public class Block_Calls extends Number_Record {

    public Block_Calls() {
        super();
    }

    public Block_Calls(String number, String name, long date) {
        super(number, name, date);
    }
}
