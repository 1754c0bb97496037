/*
 * Drives the blocked-call and blocked-message lists through the Phone helper. Each test starts
 * HomeActivity, adds numbers to the block list by hand, and delivers calls or SMS broadcasts. It
 * then taps rows, option dialogs and confirm buttons, and checks both the DAO tables and the row
 * counts of the lists on screen. Every Phone action ends by idling the main looper, so assertions
 * see the results of the inline AsyncTasks. Started activities are read from the application's
 * shadow queue in the order the app started them.
 */
package design.template.cmb;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import design.template.cmb.Database.DAO.Call_LogsDAO;
import design.template.cmb.Database.DAO.Message_LogsDAO;
import design.template.cmb.Database.Model.Call_Logs;
import design.template.cmb.activity.HomeActivity;
import design.template.cmb.activity.MessageDetailActivity;
import design.template.cmb.activity.SearchActivity;
import design.template.cmb.activity.fragment.MessageFragment;
import design.template.cmb.util.AppConstants;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lists of what was blocked: calls (CallFragment) and messages (MessageFragment and
 * MessageDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Row 0 must hold the newer call. In the option dialog, entry 0 calls, entry 1 opens a message
     * with the number as the "address" extra, and entry 2 deletes after the OK confirmation.
     */
    @Test
    public void blockedCallsShowNewestFirstWithCallMessageAndConfirmedDelete() {
        HomeActivity home = Phone.home();
        Phone.addByHand(home, "5558001");
        Phone.addByHand(home, "5558002");
        Phone.ring("5558001");
        // Advances the looper clock by two seconds, so the second call is saved with a later date
        // and sorts first.
        Phone.later();
        Phone.ring("5558002");
        Phone.click(home, R.id.call_tab_view);
        ListView calls = home.findViewById(R.id.call_list_view);
        assertEquals(2, Phone.rows(calls));
        assertEquals("5558002", ((Call_Logs) calls.getAdapter().getItem(0)).getNumber());

        // Granted before entry 0, which must start a tel: intent.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Phone.clickRow(calls, 0);
        Phone.choose(0);
        assertEquals("tel:5558002", shadowOf(Phone.app()).getNextStartedActivity().getDataString());
        Phone.clickRow(calls, 0);
        Phone.choose(1);
        assertEquals("5558002", shadowOf(Phone.app()).getNextStartedActivity().getStringExtra("address"));

        // Row 1 is the older call, 5558001, so the delete must leave only 5558002 in the table and
        // in the list.
        Phone.clickRow(calls, 1);
        Phone.choose(2);
        Phone.clickInDialog(R.id.ok_button);
        assertNull(Call_LogsDAO.getCall_Logs("5558001"));
        assertNotNull(Call_LogsDAO.getCall_Logs("5558002"));
        assertEquals(1, Phone.rows(calls));
    }

    /**
     * Two messages 60 000 ms apart. Row 0 is the newer one, "win a prize".
     */
    @Test
    public void blockedMessageOpensInDetailAndConfirmedDeleteRemovesItEverywhere() throws Exception {
        HomeActivity home = Phone.home();
        Phone.addByHand(home, "5559001");
        Phone.sms("5559001", "old offer", 1700000000000L);
        Phone.sms("5559001", "win a prize", 1700000060000L);
        Phone.click(home, R.id.message_tab_view);
        assertTrue(Phone.shownFragment(home) instanceof MessageFragment);
        assertTrue(home.findViewById(R.id.message_indicator).isShown());
        assertFalse(home.findViewById(R.id.blacklist_indicator).isShown());
        ListView messages = home.findViewById(R.id.msg_list_view);
        assertEquals(2, Phone.rows(messages));

        // Each pass opens row 0, deletes it and confirms, then hands the detail's result back to
        // home. The table and the list then drop to left rows: 1, then 0. Only the first pass also
        // checks the detail texts and the call menu.
        for (int left = 1; left >= 0; left--) {
            Phone.clickRow(messages, 0);
            MessageDetailActivity detail = Phone.next(MessageDetailActivity.class);
            if (left == 1) {
                assertEquals("5559001", text(detail, R.id.number_textview));
                assertEquals("win a prize", text(detail, R.id.message_textview));
                assertEquals(AppConstants.DateConversion.getDate(1700000060000L), text(detail, R.id.date_textview));
                // Empties the queue of started activities, so a null at the next check means the
                // call menu started nothing without CALL_PHONE.
                shadowOf(Phone.app()).clearNextStartedActivities();
                shadowOf(detail).clickMenuItem(R.id.action_call);
                assertNull(shadowOf(Phone.app()).getNextStartedActivity());
                shadowOf(Phone.app()).grantPermissions(Manifest.permission.CALL_PHONE);
                shadowOf(detail).clickMenuItem(R.id.action_call);
                assertEquals("tel:5559001", shadowOf(Phone.app()).getNextStartedActivity().getDataString());
            }
            Phone.click(detail, R.id.delete_layout);
            Phone.clickInDialog(R.id.ok_button);
            assertEquals(left, Message_LogsDAO.getAllMessage_Logs().size());
            // Asserts the detail finished and delivers its result to home. Only after this does
            // the list reflect the deletion.
            Phone.returnTo(home, detail);
            assertEquals(left, Phone.rows(messages));
        }
        assertTrue(home.findViewById(R.id.no_vendorfound_textview).isShown());
        // The number is still listed, so a new message is logged. Phone.rows counts 0 while the
        // list is hidden, so 1 shows the list is visible and filled again.
        Phone.sms("5559001", "again", 1700000120000L);
        assertEquals(1, Phone.rows(messages));
    }

    /**
     * clear() zeroes every field, seconds and milliseconds included, so the result is exactly
     * 12:00 local time. month is the 0-based Calendar constant.
     */
    private static long noonOn(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 12, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Tapping the field must open a DatePickerDialog as the latest dialog, or the cast fails. The
     * idle lets the picker's listener update the field before the caller searches.
     */
    private static void pick(SearchActivity search, int id, int year, int month, int day) {
        Phone.click(search, id);
        DatePickerDialog picker = (DatePickerDialog) Phone.dialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    /**
     * The messages fall on 14 Nov, 20 Nov and 14 Dec 2023. A from-date alone matches only that
     * day. Adding a to-date of 1 Nov widens the match to November, which is 2 rows, and leaves out
     * December.
     */
    @Test
    public void dateSearchListsTheBlockedMessagesOfThePickedDayOrMonthOfTheTickedKind() throws Exception {
        HomeActivity home = Phone.home();
        Phone.addByHand(home, "5557001");
        Phone.sms("5557001", "a", noonOn(2023, Calendar.NOVEMBER, 14));
        Phone.sms("5557001", "b", noonOn(2023, Calendar.NOVEMBER, 20));
        Phone.sms("5557001", "c", noonOn(2023, Calendar.DECEMBER, 14));
        // Row 0 of the slide menu must start SearchActivity.
        Phone.clickRow((ListView) home.findViewById(R.id.list_slidermenu), 0);
        SearchActivity search = Phone.next(SearchActivity.class);
        ListView results = search.findViewById(R.id.list_view);

        pick(search, R.id.from_date_textview, 2023, Calendar.NOVEMBER, 14);
        assertEquals("14-November-2023", text(search, R.id.from_date_textview));
        // No kind is ticked yet, so the search shows the empty text.
        Phone.click(search, R.id.search_button);
        assertTrue(search.findViewById(R.id.no_vendorfound_textview).isShown());

        Phone.click(search, R.id.msg_cb_imageview);
        Phone.click(search, R.id.search_button);
        assertEquals(1, Phone.rows(results));
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Phone.clickRow(results, 0);
        Phone.choose(0);
        assertEquals("tel:5557001", shadowOf(Phone.app()).getNextStartedActivity().getDataString());

        pick(search, R.id.to_date_textview, 2023, Calendar.NOVEMBER, 1);
        Phone.click(search, R.id.search_button);
        assertEquals(2, Phone.rows(results));

        // Nothing but messages was logged, so with calls ticked the search finds 0 rows.
        Phone.click(search, R.id.call_cb_imageview);
        Phone.click(search, R.id.search_button);
        assertEquals(0, Phone.rows(results));
        assertTrue(search.findViewById(R.id.no_vendorfound_textview).isShown());
        // Typing the number alone must bring back one row, with no further search press.
        Phone.type(search, R.id.ed_search, "5557001");
        assertEquals(1, Phone.rows(results));
    }
}
