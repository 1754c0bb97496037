/*
 * Drives HomeActivity's block list tab under Robolectric through the Phone helper. It checks the
 * results both on screen and in Block_CallsDAO. Each test opens the home screen with Phone.home
 * and adds numbers by hand entry, simulated rings or SMS. It then asserts list order, row counts,
 * dialogs and what the DAO holds.
 */
package design.template.cmb;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import design.template.cmb.Database.DAO.Block_CallsDAO;
import design.template.cmb.Database.Model.Block_Calls;
import design.template.cmb.activity.CallLogsActivity;
import design.template.cmb.activity.HomeActivity;
import design.template.cmb.activity.MessageLogsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The block list tab: its rows, removing, the long-press options, and adding numbers by hand and
 * from the pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    /**
     * Reads the number from the adapter's Block_Calls item rather than from the row's view.
     */
    private static String number(ListView list, int position) {
        return ((Block_Calls) list.getAdapter().getItem(position)).getNumber();
    }

    @Test
    public void rowsShowNewestFirstAndTickedOnesAreRemovedAfterConfirmation() {
        HomeActivity home = Phone.home();
        Phone.addByHand(home, "5551001");
        Phone.later();
        Phone.addByHand(home, "5551002");
        Phone.later();
        Phone.addByHand(home, "5551003");
        ListView list = home.findViewById(R.id.blacklist_view);
        assertEquals(3, Phone.rows(list));
        // Rows are newest first: the last number added sits at position 0 and the first at
        // position 2.
        assertEquals("5551003", number(list, 0));
        assertEquals("5551001", number(list, 2));
        Phone.later();
        // Adding 5551001 again keeps three rows and brings it back as the newest, so a repeated
        // number never adds a second row.
        Phone.addByHand(home, "5551001");
        assertEquals(3, Phone.rows(list));
        assertEquals("5551001", number(list, 0));

        // Ticking a row and pressing remove asks for confirmation. Cancel must leave the number in
        // the DAO and ok must delete it.
        Phone.clickRow(list, 0);
        Phone.click(home, R.id.remove_button);
        Phone.clickInDialog(R.id.cancel_button);
        assertTrue(Block_CallsDAO.isExist("5551001"));
        Phone.click(home, R.id.remove_button);
        Phone.clickInDialog(R.id.ok_button);
        assertFalse(Block_CallsDAO.isExist("5551001"));
        assertEquals(2, Phone.rows(list));

        // After that removal the rows are 5551003 then 5551002, so position 1 is 5551002, which
        // the delete_number menu item removes once ok is clicked.
        Phone.clickRow(list, 1);
        shadowOf(home).clickMenuItem(R.id.delete_number);
        Phone.idle();
        Phone.clickInDialog(R.id.ok_button);
        assertFalse(Block_CallsDAO.isExist("5551002"));
        assertTrue(Block_CallsDAO.isExist("5551003"));

        Phone.clickRow(list, 0);
        Phone.click(home, R.id.remove_button);
        Phone.clickInDialog(R.id.ok_button);
        // Once the list is empty, the no-results text shows and the remove button hides.
        assertTrue(home.findViewById(R.id.no_found_textview).isShown());
        assertFalse(home.findViewById(R.id.remove_button).isShown());
    }

    @Test
    public void longPressOffersCallAndMessage() {
        HomeActivity home = Phone.home();
        Phone.addByHand(home, "5551004");
        ListView list = home.findViewById(R.id.blacklist_view);
        // showContextMenuForChild stands in for a long press; the options dialog must hold exactly
        // two entries.
        assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
        Phone.idle();
        ListView options = ((android.app.AlertDialog) Phone.dialog()).getListView();
        assertEquals(2, options.getCount());
        // CALL_PHONE is granted first so that choosing entry 0 starts an ACTION_CALL intent with a
        // tel: URI of the row's number.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Phone.clickRow(options, 0);
        Intent call = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551004", call.getDataString());
    }

    @Test
    public void numberTypedByHandIsAddedAndAnEmptyFieldAddsNothing() {
        HomeActivity home = Phone.home();
        // A blank entry of spaces adds nothing. The dialog stays open, the DAO stays empty and the
        // empty-list text still shows.
        Phone.addByHand(home, "   ");
        assertTrue(Phone.dialog().isShowing());
        assertTrue(Block_CallsDAO.getAllBlock_Calls().isEmpty());
        assertTrue(home.findViewById(R.id.no_found_textview).isShown());

        Phone.addByHand(home, "5551005");
        assertFalse(Phone.dialog().isShowing());
        ListView list = home.findViewById(R.id.blacklist_view);
        assertEquals(1, Phone.rows(list));
        // A fresh row view is built from the adapter to check the number text bound to it.
        TextView shown = list.getAdapter().getView(0, null, list).findViewById(R.id.number_textview);
        assertEquals("5551005", shown.getText().toString());
    }

    @Test
    public void callHistoryPickerListsEachNumberOnceFiltersAndAddsTheTicked() {
        HomeActivity home = Phone.home();
        // The block list is empty, so CallReceiver files all three rings under Call_History. The
        // picker lists the repeated 5552001 once, which gives 2 rows.
        Phone.ring("5552001");
        Phone.later();
        Phone.ring("5552002");
        Phone.later();
        Phone.ring("5552001");
        Phone.click(home, R.id.add_button);
        // In the add options, entry 0 opens the call history picker; entry 1 opens contacts and
        // entry 2 opens messages in the other tests.
        Phone.choose(0);
        CallLogsActivity picker = Phone.next(CallLogsActivity.class);
        ListView list = picker.findViewById(R.id.list_view);
        assertEquals(2, Phone.rows(list));
        // Typing 2002 narrows the rows to numbers containing that text, which leaves only 5552002.
        Phone.type(picker, R.id.ed_search, "2002");
        assertEquals(1, Phone.rows(list));
        Phone.clickRow(list, 0);
        Phone.click(picker, R.id.add_button);

        // The block list is checked only after returnTo brings the home screen back from the
        // picker.
        Phone.returnTo(home, picker);
        ListView blockList = home.findViewById(R.id.blacklist_view);
        assertEquals(1, Phone.rows(blockList));
        assertEquals("5552002", number(blockList, 0));
    }

    @Test
    public void messagePickerStartsWithListedNumbersTickedAndDoneKeepsOnlyTheTicks() throws Exception {
        HomeActivity home = Phone.home();
        Phone.addByHand(home, "5553001");
        Phone.toggleSetting(R.id.block_sms_layout);
        // The three SMS come from two numbers, 60000 ms (one minute) apart, so the picker shows 2
        // rows.
        Phone.sms("5553001", "first", 1700000000000L);
        Phone.sms("5553001", "second", 1700000060000L);
        Phone.sms("5553002", "third", 1700000120000L);
        Phone.click(home, R.id.add_button);
        Phone.choose(2);
        MessageLogsActivity picker = Phone.next(MessageLogsActivity.class);
        ListView list = picker.findViewById(R.id.list_view);
        assertEquals(2, Phone.rows(list));
        // 5553001 starts ticked because it is already listed. Clicking both rows unticks it and
        // ticks 5553002, so after done the block list holds only 5553002.
        Phone.clickRow(list, 0);
        Phone.clickRow(list, 1);
        shadowOf(picker).clickMenuItem(R.id.done);
        Phone.idle();

        Phone.returnTo(home, picker);
        ListView blockList = home.findViewById(R.id.blacklist_view);
        assertEquals(1, Phone.rows(blockList));
        assertEquals("5553002", number(blockList, 0));
    }
}
