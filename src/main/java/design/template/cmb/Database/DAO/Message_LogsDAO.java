/*
 * Static helpers over the ActiveAndroid table of blocked messages. Each row is identified by
 * sender number and timestamp: adding an existing pair rewrites name and body, and a new pair
 * inserts. The full list comes newest first by DATE.
 */
package design.template.cmb.Database.DAO;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import design.template.cmb.Database.Model.Message_Logs;

import java.util.List;

public class Message_LogsDAO {
    public static void addMessage_Logs(Message_Logs newMessage_Logs) {
        // Number and date together decide update versus insert.
        if(isExist(newMessage_Logs.getNumber(),newMessage_Logs.getDate())){
            updateMessage_Logs(newMessage_Logs);
        }else {
            // A new model is filled from the argument's getters and saved.
            Message_Logs message_logs = new Message_Logs();
            message_logs.name = newMessage_Logs.getName();
            message_logs.number = newMessage_Logs.getNumber();
            message_logs.date = newMessage_Logs.getDate();
            message_logs.message = newMessage_Logs.getMessage();
            message_logs.save();
        }
    }
    private static void updateMessage_Logs(Message_Logs message_logs) {
        Message_Logs existMessage_Logs = getMessage_Logs(message_logs.getNumber(), message_logs.getDate());
        existMessage_Logs.name = message_logs.getName();
        // Same date as the lookup key, so the row keeps its identity.
        existMessage_Logs.date = message_logs.getDate();
        existMessage_Logs.message = message_logs.getMessage();
        existMessage_Logs.save();
    }
    public static Message_Logs getMessage_Logs(String number, long date) {
        // Returns the first row matching both values, or null.
        return new Select().from(Message_Logs.class).where("NUMBER = ? and DATE= ?",number, date).executeSingle();
    }
    public static List<Message_Logs> getAllMessage_Logs() {
        return new Select().from(Message_Logs.class).orderBy("DATE desc").execute();
    }
    private static boolean isExist(String number,long date){
        return getMessage_Logs(number,date) != null;
    }
    public static void deleteMessage_Logs(String number, long date) {
        // Removes only the row with this exact number and date.
        new Delete().from(Message_Logs.class).where("NUMBER = ? and DATE= ?",number,date).execute();
    }
    public static void deleteMessage_Logs() {
        new Delete().from(Message_Logs.class).execute();
    }
}
