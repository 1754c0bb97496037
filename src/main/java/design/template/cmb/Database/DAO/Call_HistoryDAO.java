/*
 * Static helpers over the ActiveAndroid table of Call_History rows, looked up by phone number.
 * addCall_History keeps one row per number: an existing number has its name and date rewritten,
 * and a new one is saved as a copy. The full list is returned newest first by DATE.
 */
package design.template.cmb.Database.DAO;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import design.template.cmb.Database.Model.Call_History;

import java.util.List;

public class Call_HistoryDAO {
    public static void addCall_History(Call_History newCall_History) {
        if(isExist(newCall_History.getNumber())){
            updateCall_History(newCall_History);
        }else{
            // A fresh model is filled and saved, leaving the argument untouched.
            Call_History call_history = new Call_History();
            call_history.name = newCall_History.getName();
            call_history.number = newCall_History.getNumber();
            call_history.date = newCall_History.getDate();
            call_history.save();
        }
    }
    private static void updateCall_History(Call_History call_history) {
        // isExist has already confirmed a row, so this lookup is not null here.
        Call_History existCall_History = getCall_History(call_history.getNumber());
        existCall_History.name = call_history.getName();
        existCall_History.date = call_history.getDate();
        existCall_History.save();
    }
    public static Call_History getCall_History(String number){
        // Exact string match on NUMBER; the first match is returned, or null.
        return new Select().from(Call_History.class).where("NUMBER = ? ",number).executeSingle();
    }
    public static List<Call_History> getAllCall_History() {
        return new Select().from(Call_History.class).orderBy("DATE desc").execute();
    }
    private static boolean isExist(String number) {
        return getCall_History(number) != null;
    }
    public static void deleteCall_History(String number) {
        new Delete().from(Call_History.class).where("NUMBER = ?",number).execute();
    }
    public static void deleteCall_History() {
        // With no where clause this empties the whole table.
        new Delete().from(Call_History.class).execute();
    }
}
