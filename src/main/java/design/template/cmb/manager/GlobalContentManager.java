/*
 * Holds one shared instance that serves call, message, block-list and contact data. The getters
 * for database-backed data build a new ArrayList from a DAO read on every call. The setters and
 * their paired getters keep in-memory lists by reference. Three generator methods each fill an
 * in-memory list with 100 sample entries. updateContactsList copies the device's phone contacts
 * into the Contacts table, which getContactsList reads back.
 */
package design.template.cmb.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import design.template.cmb.Database.DAO.Block_CallsDAO;
import design.template.cmb.Database.DAO.Call_HistoryDAO;
import design.template.cmb.Database.DAO.Call_LogsDAO;
import design.template.cmb.Database.DAO.ContactsDAO;
import design.template.cmb.Database.DAO.Message_HistoryDAO;
import design.template.cmb.Database.DAO.Message_LogsDAO;
import design.template.cmb.Database.Model.Block_Calls;
import design.template.cmb.Database.Model.Call_History;
import design.template.cmb.Database.Model.Call_Logs;
import design.template.cmb.Database.Model.Contacts;
import design.template.cmb.Database.Model.Message_History;
import design.template.cmb.Database.Model.Message_Logs;
import design.template.cmb.model.CallLogItems;
import design.template.cmb.model.CallMessageItem;
import design.template.cmb.util.AppConstants;
import design.template.cmb.util.AppUtils;

import java.util.ArrayList;

public class GlobalContentManager {
	/**
	 * Created eagerly when the class loads. Because the field is volatile, a replacement becomes
	 * visible to other threads at once.
	 */
	public static volatile GlobalContentManager contentManager = new GlobalContentManager();
	/**
	 * Only setMessagelList and getMessageList touch this list; the generator methods never do.
	 */
	private ArrayList<CallMessageItem> mMessagesList;
	private ArrayList<String> mSelectedUrlList;
	private ArrayList<CallMessageItem> mMessageTextList;
	private ArrayList<CallMessageItem> mCallList;
	private ArrayList<CallLogItems> mCallLogList;
	private ArrayList<Block_Calls> mBlocklist;

	public ArrayList<Message_Logs> getMsgList() {
		// The table is read again on each call and returned as a fresh list, so callers may add or
		// remove entries without changing the DAO's collection. The entries themselves are shared.
		return new ArrayList<Message_Logs>(Message_LogsDAO.getAllMessage_Logs());
	}

	public ArrayList<Message_History> getMsgHistoryList() {
		return new ArrayList<Message_History>(Message_HistoryDAO.getAllMessage_History());
	}

	/**
	 * Stores into mMessageTextList; getMsgList does not return this list but reads the database.
	 */
	public void setMsgList(ArrayList<CallMessageItem> msgList) {
		this.mMessageTextList = msgList;
	}


	/**
	 * Returns the stored reference, which is null until setCallLogList or callLogsList has run.
	 */
	public ArrayList<CallLogItems> getCallLogList() {
		return mCallLogList;
	}

	public void setCallLogList(ArrayList<CallLogItems> callLogList) {
		this.mCallLogList = callLogList;
	}

	public ArrayList<Call_Logs> getCallList() {
		return new ArrayList<Call_Logs>(Call_LogsDAO.getAllCall_Logs());
	}

	public ArrayList<Call_History> getCallHistory() {
		return new ArrayList<Call_History>(Call_HistoryDAO.getAllCall_History());
	}

	public void setCallList(ArrayList<CallMessageItem> callList) {
		this.mCallList = callList;
	}

	/**
	 * Reads the Block_Calls table, not the list passed to setBlocklist.
	 */
	public ArrayList<Block_Calls> getBlocklist() {
		return new ArrayList<Block_Calls>(Block_CallsDAO.getAllBlock_Calls());
	}

	public void setBlocklist(ArrayList<Block_Calls> mBlocklist) {
		this.mBlocklist = mBlocklist;
	}

	/**
	 * Builds 100 sample call entries stamped with the current date and time. setCallList gets the
	 * same growing list on each pass, so once the loop ends the stored list holds all 100 entries.
	 */
	public void callList() {
		ArrayList<CallMessageItem> mCallList = new ArrayList<CallMessageItem>();
		for (int i = 0; i < 100; i++) {
			CallMessageItem callMessageItem = new CallMessageItem();
			// The order of the tests sorts each index. Even indexes take the first branch (0, 2,
			// ...), odd multiples of three take the second (3, 9, ...), and the rest take the
			// third (1, 5, 7, ...). Out of 100 that gives 50, 17 and 33 entries.
			if (i % 2 == 0) {
				callMessageItem.setDate(AppUtils.getDate());
				callMessageItem.setNumber("3455");
				callMessageItem.setTime(AppUtils.getTime());
				callMessageItem.setType(AppConstants.TYPE_CALL);
			} else if (i % 3 == 0) {
				callMessageItem.setDate(AppUtils.getDate());
				callMessageItem.setNumber("6933");
				callMessageItem.setTime(AppUtils.getTime());
				callMessageItem.setType(AppConstants.TYPE_CALL);
			} else {
				callMessageItem.setDate(AppUtils.getDate());
				callMessageItem.setNumber("9875");
				callMessageItem.setTime(AppUtils.getTime());
				callMessageItem.setType(AppConstants.TYPE_CALL);
			}
			mCallList.add(callMessageItem);
			setCallList(mCallList);
		}
	}

	/**
	 * Follows the same pattern as callList for message entries, each carrying one of three fixed
	 * texts. The result is stored through setMsgList.
	 */
	public void messageList() {
		ArrayList<CallMessageItem> mMessageList = new ArrayList<CallMessageItem>();
		for (int i = 0; i < 100; i++) {
			CallMessageItem callMessageItem = new CallMessageItem();
			if (i % 2 == 0) {
				callMessageItem.setDate(AppUtils.getDate());
				callMessageItem.setNumber("7896");
				callMessageItem.setTime(AppUtils.getTime());
				callMessageItem.setType(AppConstants.TYPE_MESSAGE);
				callMessageItem
						.setMessage("The best and most beautiful things in the world cannot be seen or even touched - they must be felt with the heart.") ;
			} else if (i % 3 == 0) {
				callMessageItem.setDate(AppUtils.getDate());
				callMessageItem
				.setMessage("Thousands of candles can be lighted from a single candle, and the life of the candle will not be shortened. Happiness never decreases by being shared.");
				callMessageItem.setNumber("6456");
				callMessageItem.setTime(AppUtils.getTime());
				callMessageItem.setType(AppConstants.TYPE_MESSAGE);
			} else {
				callMessageItem.setDate(AppUtils.getDate());
				callMessageItem.setNumber("1254");
				callMessageItem.setTime(AppUtils.getTime());
				callMessageItem.setType(AppConstants.TYPE_MESSAGE);
				callMessageItem.setMessage("Happiness is not something you postpone for the future; it is something you design for the present.");
			}
			mMessageList.add(callMessageItem);
			setMsgList(mMessageList);
		}
	}

	/**
	 * Fills the call log list with 100 name and number pairs, split by the same index tests as
	 * callList.
	 */
	public void callLogsList() {
		ArrayList<CallLogItems> mLogList = new ArrayList<CallLogItems>();
		for (int i = 0; i < 100; i++) {
			CallLogItems item = new CallLogItems();
			if (i % 2 == 0) {
				item.setName("ABC");
				item.setNumber("1478");
			} else if (i % 3 == 0) {
				item.setName("XYZ");
				item.setNumber("8965");
			} else {
				item.setName("PQR");
				item.setNumber("7415");
			}
			mLogList.add(item);
			setCallLogList(mLogList);
		}

	}

	public static GlobalContentManager getInstance() {
		// A new instance is made only if the public field has been set to null; otherwise the
		// eager instance is returned.
		if (contentManager == null) {
			contentManager = new GlobalContentManager();
		}
		return contentManager;
	}

	/**
	 * Private, so the only instance is the one held in the static field.
	 */
	private GlobalContentManager() {
	}

	public ArrayList<CallMessageItem> getMessageList() {
		return mMessagesList;
	}

	public void setMessagelList(ArrayList<CallMessageItem> mItemsList) {
		mMessagesList = mItemsList;
	}

	public ArrayList<String> getSelectedUrlList() {
		return mSelectedUrlList;
	}

	public void setSelectedUrlList(ArrayList<String> selectedUrlList) {
		mSelectedUrlList = selectedUrlList;
	}

	/**
	 * Copies each phone number of the phone's contacts, with its display name, into the Contacts
	 * table. Without the READ_CONTACTS permission nothing is read.
	 */
	public void updateContactsList(Context context) {
		if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// The projection fixes the column order, so index 0 below is the number and index 1 the
		// display name. The query returns one row per phone number, so a contact with two numbers
		// yields two rows.
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
				null, null, null);
		if (cursor == null) {
			return;
		}
		// One timestamp, taken before the loop, is shared by every row saved in this run.
		long date = System.currentTimeMillis();
		while (cursor.moveToNext()) {
			String name = cursor.getString(1);
			// A missing display name is stored as an empty string rather than null.
			ContactsDAO.addContacts(new Contacts(cursor.getString(0), name != null ? name : "", date));
		}
		cursor.close();
	}

	public ArrayList<Contacts> getContactsList() {
		return new ArrayList<Contacts>(ContactsDAO.getAllContacts());
	}
}
