/*
 * Static helpers over the ActiveAndroid table of Contacts, with one row per phone number.
 * addContacts updates the name and date of a stored number or saves a new row, and the full list
 * is sorted by NAME ascending rather than by date.
 */
package design.template.cmb.Database.DAO;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import design.template.cmb.Database.Model.Contacts;

import java.util.List;

public class ContactsDAO {
    public static void addContacts(Contacts newContacts) {
        if(isExist(newContacts.getNumber())){
            updateContact(newContacts);
        }else{
            // The argument is copied into a new model, so it stays unsaved.
            Contacts contact = new Contacts();
            contact.name = newContacts.getName();
            contact.number = newContacts.getNumber();
            contact.date = newContacts.getDate();
            contact.save();
        }
    }
    private static void updateContact(Contacts contacts) {
        // Only called once isExist found the number; the number field is not rewritten.
        Contacts existContacts = getContact(contacts.getNumber());
        existContacts.name = contacts.getName();
        existContacts.date = contacts.getDate();
        existContacts.save();
    }
    public static Contacts getContact(String number){
        // Exact string match, so the same number written in another format is treated as a
        // different contact.
        return new Select().from(Contacts.class).where("NUMBER = ? ",number).executeSingle();
    }
    public static List<Contacts> getAllContacts() {
        return new Select().from(Contacts.class).orderBy("NAME asc").execute();
    }
    private static boolean isExist(String number) {
        return getContact(number) != null;
    }
    public static void deleteContacts(String number) {
        new Delete().from(Contacts.class).where("NUMBER = ?",number).execute();
    }
    public static void deleteAllContacts() {
        new Delete().from(Contacts.class).execute();
    }
}
