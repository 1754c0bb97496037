/*
 * Static helpers over the ActiveAndroid table of Call_Logs rows. Unlike the other call tables,
 * addCall_Logs always inserts a new row, so one number can have many entries. Lookups and deletes
 * match NUMBER exactly, and the full list is newest first.
 */
package design.template.cmb.Database.DAO;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import design.template.cmb.Database.Model.Call_Logs;

import java.util.List;

public class Call_LogsDAO {
    public static void addCall_Logs(Call_Logs newCall_Logs) {
        // No existence check, so repeated calls for one number each add a row.
        Call_Logs call_logs = new Call_Logs();
        call_logs.name = newCall_Logs.getName();
        call_logs.number = newCall_Logs.getNumber();
        call_logs.date = newCall_Logs.getDate();
        call_logs.save();
    }
    private static void updateCall_Logs(Call_Logs call_logs) {
        Call_Logs existCall_Logs = getCall_Logs(call_logs.getNumber());
        existCall_Logs.name = call_logs.getName();
        existCall_Logs.date = call_logs.getDate();
        existCall_Logs.save();
    }
    public static Call_Logs getCall_Logs(String number){
        // With several rows for one number, only the first match is returned.
        return new Select().from(Call_Logs.class).where("NUMBER = ? ",number).executeSingle();
    }
    public static List<Call_Logs> getAllCall_Logs() {
        return new Select().from(Call_Logs.class).orderBy("DATE desc").execute();
    }
    private static boolean isExist(String number) {
        return getCall_Logs(number) != null;
    }
    public static void deleteCall_Logs(String number) {
        // Deletes all rows for the number at once.
        new Delete().from(Call_Logs.class).where("NUMBER = ?",number).execute();
    }
    public static void deleteCall_Logs() {
        new Delete().from(Call_Logs.class).execute();
    }
}
