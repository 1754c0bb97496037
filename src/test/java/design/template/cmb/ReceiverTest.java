/*
 * Exercises the two receivers through real broadcasts built by Phone, and checks where each event
 * lands. Blocked events go to the logs tables, others to the history tables, and the open lists
 * refresh. Settings are switched with Phone.toggleSetting before the broadcast, and the
 * notification and vibrator shadows show the side effects. A low-priority receiver stands for the
 * messaging app: the SMS broadcast is ordered, so it is counted only when the blocker lets the
 * broadcast through.
 */
package design.template.cmb;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import design.template.cmb.Database.DAO.Call_HistoryDAO;
import design.template.cmb.Database.DAO.Call_LogsDAO;
import design.template.cmb.Database.DAO.Message_HistoryDAO;
import design.template.cmb.Database.DAO.Message_LogsDAO;
import design.template.cmb.Database.Model.Message_Logs;
import design.template.cmb.activity.CallLogsActivity;
import design.template.cmb.activity.HomeActivity;
import design.template.cmb.activity.fragment.CallFragment;
import design.template.cmb.util.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broadcasts the manifest registers: SMS_RECEIVED (SmsReceiver) and PHONE_STATE
 * (CallReceiver), and the block rules they apply.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    /**
     * Static because the receiver is a static class. Reset in the test after registering, since
     * earlier tests may have left a count.
     */
    private static int received;

    /** Stands for the phone's messaging app, which gets SMS_RECEIVED after the blocker. */
    private static class MessagingApp extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            received++;
        }
    }

    /**
     * The listed number's SMS is logged with its PDU time and an empty name, since no contacts are
     * readable. The other SMS goes to history. received == 1 shows that only the unlisted SMS
     * reached the priority-0 receiver.
     */
    @Test
    public void smsFromListedNumberIsKeptInLogsAndStoppedOthersGoToHistory() throws Exception {
        HomeActivity home = Phone.home();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Priority 0 places this receiver after the blocker in the ordered broadcast.
        filter.setPriority(0);
        Phone.app().registerReceiver(new MessagingApp(), filter);
        received = 0;
        Phone.addByHand(home, "5556001");

        Phone.sms("5556001", "spam", 1700000000000L);
        Phone.sms("5556002", "hello", 1700000060000L);
        List<Message_Logs> blocked = Message_LogsDAO.getAllMessage_Logs();
        assertEquals(1, blocked.size());
        assertEquals("5556001", blocked.get(0).getNumber());
        assertEquals("spam", blocked.get(0).getMessage());
        assertEquals(1700000000000L, blocked.get(0).getDate());
        assertEquals("", blocked.get(0).getName());
        assertEquals(1, Message_HistoryDAO.getAllMessage_History().size());
        assertEquals(1, received);

        // Two PDUs in one broadcast must be saved as one log with the parts joined in order. It is
        // the newest log, so it comes first.
        Phone.sms("5556001", 1700000120000L, "a long offer, ", "in two parts");
        assertEquals("a long offer, in two parts", Message_LogsDAO.getAllMessage_Logs().get(0).getMessage());
    }

    /**
     * With block-all on, an unlisted number is logged. Toggling block-all back off and then
     * toggling the block-list row stops blocking listed numbers: 5556003 goes to history and the
     * log count stays at 1.
     */
    @Test
    public void smsRulesFollowBlockAllAndBlockListSettings() throws Exception {
        HomeActivity home = Phone.home();
        Phone.addByHand(home, "5556003");
        Phone.toggleSetting(R.id.block_allsms_layout);
        Phone.sms("5556004", "any", 1700000000000L);
        assertEquals(1, Message_LogsDAO.getAllMessage_Logs().size());

        Phone.toggleSetting(R.id.block_allsms_layout);
        Phone.toggleSetting(R.id.block_sms_layout);
        Phone.sms("5556003", "listed", 1700000060000L);
        assertEquals(1, Message_LogsDAO.getAllMessage_Logs().size());
        assertEquals("5556003", Message_HistoryDAO.getAllMessage_History().get(0).getNumber());
    }

    /**
     * A listed call is logged and not put in history. The open calls list shows it at once. With
     * the default settings nothing is posted and the vibrator is not run.
     */
    @Test
    public void callFromListedNumberIsBlockedLoggedAndShownByTheCallsList() {
        HomeActivity home = Phone.home();
        Phone.addByHand(home, "5557001");
        Phone.click(home, R.id.call_tab_view);
        ListView calls = home.findViewById(R.id.call_list_view);
        assertEquals(0, Phone.rows(calls));

        Phone.ring("5557001");
        assertNotNull(Call_LogsDAO.getCall_Logs("5557001"));
        assertNull(Call_HistoryDAO.getCall_History("5557001"));
        assertEquals(1, Phone.rows(calls));
        assertEquals(0, shadowOf((NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(0, shadowOf((Vibrator) Phone.app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    /**
     * No home screen is started here. An unlisted call is only put in history. The picker that is
     * already open must pick up the second call without being restarted.
     */
    @Test
    public void unlistedCallGoesToHistoryAndShowsInTheOpenPicker() {
        Phone.ring("5557002");
        CallLogsActivity picker = Phone.start(CallLogsActivity.class, null);
        ListView list = picker.findViewById(R.id.list_view);
        assertEquals(1, Phone.rows(list));

        Phone.ring("5557003");
        assertNull(Call_LogsDAO.getCall_Logs("5557003"));
        assertEquals(2, Phone.rows(list));
    }

    /**
     * Block-all also logs an empty incoming number. getView on both rows shows the call list can
     * render that empty number. The later toggles turn off list blocking, so the listed 5557004
     * goes to history.
     */
    @Test
    public void callRulesFollowBlockAllAndBlockListSettings() {
        HomeActivity home = Phone.home();
        Phone.addByHand(home, "5557004");
        Phone.toggleSetting(R.id.block_allnumber_layout);
        Phone.ring("5557005");
        assertNotNull(Call_LogsDAO.getCall_Logs("5557005"));
        Phone.ring("");
        Phone.click(home, R.id.call_tab_view);
        ListView calls = home.findViewById(R.id.call_list_view);
        assertEquals(2, Phone.rows(calls));
        for (int row = 0; row < 2; row++) {
            assertNotNull(calls.getAdapter().getView(row, null, calls));
        }

        Phone.toggleSetting(R.id.block_allnumber_layout);
        Phone.toggleSetting(R.id.block_number_layout);
        Phone.ring("5557004");
        assertNull(Call_LogsDAO.getCall_Logs("5557004"));
        assertNotNull(Call_HistoryDAO.getCall_History("5557004"));
    }

    /**
     * Both settings are toggled on before the ring. The notification's text carries the number,
     * and the vibrator runs for 500 ms. The saved content intent carries the notification extra,
     * and starting HomeActivity with it must show CallFragment.
     */
    @Test
    public void notificationAndVibrationFollowTheirSettingsAndTheNotificationOpensTheCallsList() {
        HomeActivity home = Phone.home();
        Phone.addByHand(home, "5557006");
        Phone.toggleSetting(R.id.show_notification_layout);
        Phone.toggleSetting(R.id.vibration_layout);
        Phone.ring("5557006");

        Notification notification = shadowOf((NotificationManager) Phone.app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertTrue(shadowOf(notification).getContentText().toString().contains("5557006"));
        assertEquals(500, shadowOf((Vibrator) Phone.app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(tap.hasExtra(AppConstants.EXTRA_NOTIFICATION_STRING));
        assertTrue(Phone.shownFragment(Phone.start(HomeActivity.class, tap)) instanceof CallFragment);
    }
}
