/*
 * Static helpers over the ActiveAndroid table of received messages kept as history. A row is
 * identified by the pair of sender number and timestamp, so one sender can have many rows and
 * adding the same pair again rewrites name and body instead of duplicating. The full list is
 * newest first by DATE.
 */
package design.template.cmb.Database.DAO;

import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import design.template.cmb.Database.Model.Message_History;

import java.util.List;

public class Message_HistoryDAO {
    public static void addMessage_History(Message_History newMessage_History) {
        // Both number and date must match for the update path; a new timestamp from the same
        // sender always inserts.
        if(isExist(newMessage_History.getNumber(),newMessage_History.getDate())){
            updateMessage_History(newMessage_History);
        }else {
            Message_History message_history = new Message_History();
            message_history.name = newMessage_History.getName();
            message_history.number = newMessage_History.getNumber();
            message_history.date = newMessage_History.getDate();
            message_history.message = newMessage_History.getMessage();
            message_history.save();
            Log.i("fdfdfdd", "saved");
        }
    }
    private static void updateMessage_History(Message_History message_history) {
        Message_History existMessage_History = getMessage_History(message_history.getNumber(), message_history.getDate());
        existMessage_History.name = message_history.getName();
        // Writes back the same date used to find the row, so the identifying pair is unchanged.
        existMessage_History.date = message_history.getDate();
        existMessage_History.message = message_history.getMessage();
        existMessage_History.save();
    }
    public static Message_History getMessage_History(String number, long date) {
        // Both placeholders bind in order: number first, then date.
        return new Select().from(Message_History.class).where("NUMBER = ? and DATE= ?",number, date).executeSingle();
    }
    public static List<Message_History> getAllMessage_History() {
        return new Select().from(Message_History.class).orderBy("DATE desc").execute();
    }
    private static boolean isExist(String number,long date){
        return getMessage_History(number,date) != null;
    }
    public static void deleteMessage_History(String number, long date) {
        // Deletes only the message with this exact sender and timestamp.
        new Delete().from(Message_History.class).where("NUMBER = ? and DATE= ?",number,date).execute();
    }
    public static void deleteMessage_History() {
        // No filter, so every history row is removed.
        new Delete().from(Message_History.class).execute();
    }
}
