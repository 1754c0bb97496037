/*
 * Handles incoming SMS broadcasts: it rebuilds the message from its PDUs, looks up the sender's
 * name in the stored contacts and decides whether to block it. A message is blocked when the
 * block-all setting is on, or when the private setting is on and the sender is in the Block_Calls
 * table. Blocked messages have the broadcast aborted, are removed from the system inbox, logged to
 * Message_Logs and announced with one action; others go to Message_History with another action.
 */
package design.template.cmb.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;

import design.template.cmb.Database.DAO.Block_CallsDAO;
import design.template.cmb.Database.DAO.ContactsDAO;
import design.template.cmb.Database.DAO.Message_HistoryDAO;
import design.template.cmb.Database.DAO.Message_LogsDAO;
import design.template.cmb.Database.Model.Contacts;
import design.template.cmb.Database.Model.Message_History;
import design.template.cmb.Database.Model.Message_Logs;
import design.template.cmb.util.SettingsPreferences;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Set on each onReceive before blockSMSReceiver reads it.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.context = context;
            Bundle extras = intent.getExtras();
            if (extras != null && intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                blockSMSReceiver(intent, extras);
            }
        } catch (Exception e) {
            // Errors are only printed, so a failure part way leaves whatever steps already ran in
            // place.
            e.printStackTrace();
        }
    }

    private void blockSMSReceiver(Intent intent, Bundle extras) {
        // A long SMS comes as one PDU per part: the sender and time are the first part's, the
        // body is all parts joined.
        Object[] pdus = (Object[]) extras.get("pdus");
        SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[0]);
        String message = sms.getMessageBody();
        // Example: for three parts, the bodies of parts 1 and 2 are appended to part 0's body in
        // PDU order.
        for (int i = 1; i < pdus.length; i++) {
            message += SmsMessage.createFromPdu((byte[]) pdus[i]).getMessageBody();
        }
        long date = sms.getTimestampMillis();
        String number = sms.getOriginatingAddress();

        // Stays empty when the sender has no stored contact row.
        String name = "";
        Contacts contact= ContactsDAO.getContact(number);
        if (contact!=null) {
           name = contact.getName();
        }

        boolean blockAllSms = SettingsPreferences.isBlockAllSms(context);
        // The block list is only consulted when the private setting is on, and the number must
        // match a Block_Calls row exactly.
        boolean blockPrivateSms = false;
        if(SettingsPreferences.isBlockPrivateSms(context)){
            if(Block_CallsDAO.isExist(number)){
             blockPrivateSms=true;
             }
        }
        if (blockAllSms || blockPrivateSms) {
            // This stops lower-priority receivers from getting an ordered broadcast.
            abortBroadcast();
            deleteSMS(context, message, number, date);
            // The same number and timestamp update an existing log row instead of adding another.
            Message_LogsDAO.addMessage_Logs(new Message_Logs(number, name, message, date));
            context.sendBroadcast(new Intent("design.template.cmb.blocked_sms_received"));
        } else {
            // Unblocked messages are kept in the history table.
            Message_HistoryDAO.addMessage_History(new Message_History(number, name, message, date));
            context.sendBroadcast(new Intent("design.template.cmb.sms_received"));
        }
    }

    // Removes only the first inbox entry matching the blocked message's sender, body and time.
    private void deleteSMS(Context context, String message, String number, long date) {
        Cursor c = null;
        try {
            Uri uriSms = Uri.parse("content://sms/inbox");
            // Newest first, so the first match found is the most recent inbox entry.
            c = context.getContentResolver().query(uriSms, new String[]{"_id", "thread_id", "address", "person", "date", "body"}, null, null, "date DESC");
            if (c != null && c.moveToFirst()) {
                int pos = 0;
                do {
                    long id = c.getLong(0);
                    String number_ = c.getString(2);
                    String message_ = c.getString(5);
                    // The date column is read as text and parsed; a non-numeric value throws and
                    // ends the scan through the catch.
                    long smsDate = Long.parseLong(c.getString(4));
                    boolean same = PhoneNumberUtils.compare(number_, number);
                    // A row matches when it is no older than the PDU time, has the identical body,
                    // and its address either compares equal as a phone number or contains the
                    // sender string, as with an added country prefix.
                    if (smsDate >= date && message.equals(message_) && (same || number_.contains(number))) {
                        // pos counts every match, but only its zero value is used.
                        if (pos == 0) {
                            context.getContentResolver().delete(Uri.parse("content://sms/" + id), null, null);
                        }
                        pos++;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor even when parsing or deleting threw.
            if (c != null) {
                c.close();
            }
        }
    }
}
