/*
 * Static helpers over the ActiveAndroid table of Block_Calls rows, looked up by phone number.
 * addBlock_Calls works as an upsert: it checks for the number first, then either rewrites name and
 * date on the stored row or saves a new one. Reads and deletes match the NUMBER column exactly,
 * and the full list comes newest first by DATE.
 */
package design.template.cmb.Database.DAO;

import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import design.template.cmb.Database.Model.Block_Calls;

import java.util.List;

public class Block_CallsDAO {
    public static void addBlock_Calls(Block_Calls newBlock_Calls) {
        if(isExist(newBlock_Calls.getNumber())){
            updateBlock_Calls(newBlock_Calls);
        }else{
            // Fields are copied into a new model rather than saving the argument, so the caller's
            // object stays unsaved.
            Block_Calls block_calls = new Block_Calls();
            block_calls.name = newBlock_Calls.getName();
            block_calls.number = newBlock_Calls.getNumber();
            block_calls.date = newBlock_Calls.getDate();
            block_calls.save();
            Log.i("ssxczxzzx", "added");
        }
    }
    private static void updateBlock_Calls(Block_Calls block_call) {
        // Only reached after isExist found the number, so the lookup returns a row; the number
        // itself is left as stored.
        Block_Calls existBlock_Call = getBlock_Calls(block_call.getNumber());
        existBlock_Call.name = block_call.getName();
        existBlock_Call.date = block_call.getDate();
        existBlock_Call.save();
    }
    public static Block_Calls getBlock_Calls(String number){
        // executeSingle gives the first matching row, or null when none match, which isExist
        // relies on.
        return new Select().from(Block_Calls.class).where("NUMBER = ? ",number).executeSingle();
    }
    public static List<Block_Calls> getAllBlock_Calls() {
        return new Select().from(Block_Calls.class).orderBy("DATE desc").execute();
    }
    public static boolean isExist(String number) {
        return getBlock_Calls(number) != null;
    }
    public static void deleteBlock_Calls(String number) {
        // Removes every row with this number, not just one.
        new Delete().from(Block_Calls.class).where("NUMBER = ?",number).execute();
        Log.i("ssxczxzzx", "deleted");
    }
    public static void deleteBlock_Calls() {
        new Delete().from(Block_Calls.class).execute();
    }
}
