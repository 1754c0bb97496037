package design.template.cmb.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import design.template.cmb.Database.DAO.Block_CallsDAO;
import design.template.cmb.Database.DAO.Call_HistoryDAO;
import design.template.cmb.Database.DAO.Call_LogsDAO;
import design.template.cmb.Database.DAO.ContactsDAO;
import design.template.cmb.Database.Model.Call_History;
import design.template.cmb.Database.Model.Call_Logs;
import design.template.cmb.Database.Model.Contacts;
import design.template.cmb.Interface.ITelephony;
import design.template.cmb.R;
import design.template.cmb.activity.CallLogsActivity;
import design.template.cmb.activity.HomeActivity;
import design.template.cmb.activity.fragment.CallFragment;
import design.template.cmb.util.AppConstants;
import design.template.cmb.util.SettingsPreferences;

/**
 * The call counterpart of SmsReceiver: screens each ringing call that carries its number.
 */
public class CallReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "blocked_calls";
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any failure is caught and printed so a bad call state cannot crash the receiver.
        try {
            this.context = context;
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // The phone sends each state twice, once without the number; only a ringing call
            // with its number is screened.
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction()) && number != null
                    && TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                blockCallReceiver(number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void blockCallReceiver(String number) {
        long date = System.currentTimeMillis();
        // The name stays empty when the caller is not a saved contact.
        String name = "";
        Contacts contact = ContactsDAO.getContact(number);
        if (contact != null) {
            name = contact.getName();
        }

        // The rule SmsReceiver applies to SMS: all calls, or the block list's numbers.
        boolean blockPrivateNumber = SettingsPreferences.isBlockPrivateNumber(context) && Block_CallsDAO.isExist(number);
        if (SettingsPreferences.isBlockAllNumber(context) || blockPrivateNumber) {
            new TelecomTelephony(context).endCall();
            // Blocked calls go to Call_Logs, and all others go to Call_History.
            Call_LogsDAO.addCall_Logs(new Call_Logs(number, name, date));
            context.sendBroadcast(new Intent(CallFragment.CUSTOM_INTENT));
            if (SettingsPreferences.isNotificationShow(context)) {
                showNotification(TextUtils.isEmpty(name) ? number : name);
            }
            if (SettingsPreferences.isVibration(context)) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
            }
        } else {
            Call_HistoryDAO.addCall_History(new Call_History(number, name, date));
            context.sendBroadcast(new Intent(CallLogsActivity.CUSTOM_INTENT));
        }
    }

    /**
     * A tap opens HomeActivity on the calls list.
     */
    private void showNotification(String caller) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.calls), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(AppConstants.EXTRA_NOTIFICATION_STRING, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.call)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Blocked call from " + caller)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(CHANNEL_ID.hashCode(), builder.build());
    }

    /**
     * ITelephony over the platform's TelecomManager, which needs the ANSWER_PHONE_CALLS
     * permission.
     */
    private static class TelecomTelephony implements ITelephony {

        private final TelecomManager telecomManager;

        TelecomTelephony(Context context) {
            telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        }

        @Override
        public void answerRingingCall() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                telecomManager.acceptRingingCall();
            }
        }

        @Override
        public void silenceRinger() {
            telecomManager.silenceRinger();
        }

        /**
         * False when the phone is older than Android 9 or the permission is not granted.
         */
        @Override
        public boolean endCall() {
            try {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && telecomManager.endCall();
            } catch (SecurityException e) {
                return false;
            }
        }
    }
}
