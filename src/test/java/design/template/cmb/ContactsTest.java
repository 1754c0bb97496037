/*
 * Exercises the features that read the phone's contacts. The class-level Config uses
 * PhoneContacts.Allowed as the application, with PhoneContacts.CONTACTS as the number-to-name map.
 * One test overrides it with plain PhoneContacts to check that nothing is read without contacts
 * permission. The others cover the contacts picker, naming of blocked SMS, and SearchActivity over
 * contacts, blocked calls and blocked messages.
 */
package design.template.cmb;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import design.template.cmb.Database.DAO.Block_CallsDAO;
import design.template.cmb.Database.DAO.Message_LogsDAO;
import design.template.cmb.Database.Model.Block_Calls;
import design.template.cmb.Database.Model.Contacts;
import design.template.cmb.activity.ContactLogsActivity;
import design.template.cmb.activity.HomeActivity;
import design.template.cmb.activity.SearchActivity;
import design.template.cmb.model.SearchItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What rests on the phone's contacts: the contacts picker, search, and the names of blocked SMS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneContacts.Allowed.class)
public class ContactsTest {

    @Test
    public void pickerListsThePhoneContactsAndAddsTheTickedOne() {
        HomeActivity home = Phone.home();
        // This contact is added after the home screen has opened, yet the picker still lists it as
        // the third row. So the picker reads the phone's contacts when it opens.
        PhoneContacts.CONTACTS.put("5554003", "Cleo Saved Later");
        Phone.click(home, R.id.add_button);
        Phone.choose(1);
        ContactLogsActivity picker = Phone.next(ContactLogsActivity.class);
        ListView list = picker.findViewById(R.id.list_view);
        assertEquals(3, Phone.rows(list));
        assertEquals("Anna Smith", ((Contacts) list.getAdapter().getItem(0)).getName());

        Phone.clickRow(list, 1);
        Phone.click(picker, R.id.add_button);
        Phone.returnTo(home, picker);
        ListView blockList = home.findViewById(R.id.blacklist_view);
        assertEquals(1, Phone.rows(blockList));
        // The block list row keeps the contact's name, not just its number.
        assertEquals("Bob Jones", ((Block_Calls) blockList.getAdapter().getItem(0)).getName());
    }

    @Test
    @Config(application = PhoneContacts.class)
    public void withoutPermissionNothingIsRead() {
        // Plain PhoneContacts lacks contacts permission, so the picker list stays empty and the
        // no-vendor text shows.
        Phone.start(HomeActivity.class, null);
        ContactLogsActivity picker = Phone.start(ContactLogsActivity.class, null);
        assertEquals(0, Phone.rows((ListView) picker.findViewById(R.id.list_view)));
        assertTrue(picker.findViewById(R.id.no_vendorfound_textview).isShown());
    }

    @Test
    public void smsFromAContactIsLoggedUnderItsName() throws Exception {
        // With block_allsms toggled on, this SMS is logged in Message_Logs under the name of the
        // contact with that number.
        Phone.toggleSetting(R.id.block_allsms_layout);
        Phone.sms("5554002", "hi", 1700000000000L);
        assertEquals("Bob Jones", Message_LogsDAO.getAllMessage_Logs().get(0).getName());
    }

    @Test
    public void searchFindsContactsBlockedCallsAndMessagesByNameOrNumber() throws Exception {
        HomeActivity home = Phone.home();
        // Both block-all settings are toggled, so the ring and the SMS are logged as blocked.
        // Searching 555400 then matches the two contacts, the blocked call and the blocked SMS: 4
        // rows.
        Phone.toggleSetting(R.id.block_allnumber_layout);
        Phone.toggleSetting(R.id.block_allsms_layout);
        Phone.ring("5554005");
        Phone.sms("5554006", "hi", 1700000000000L);
        Phone.clickRow((ListView) home.findViewById(R.id.list_slidermenu), 0);
        SearchActivity search = Phone.next(SearchActivity.class);
        ListView results = search.findViewById(R.id.list_view);

        Phone.type(search, R.id.ed_search, "555400");
        assertEquals(4, Phone.rows(results));
        // Matching ignores case: the upper-case name finds only the contact at 5554001.
        Phone.type(search, R.id.ed_search, "ANNA");
        assertEquals(1, Phone.rows(results));
        assertEquals("5554001", ((SearchItem) results.getAdapter().getItem(0)).getPhone());
        Phone.type(search, R.id.ed_search, "nomatch");
        assertEquals(0, Phone.rows(results));
    }

    @Test
    public void searchResultOffersCallMessageAndBlockListToggle() {
        Phone.home();
        SearchActivity search = Phone.start(SearchActivity.class, null);
        Phone.type(search, R.id.ed_search, "Bob");
        ListView results = search.findViewById(R.id.list_view);

        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Tapping a result opens a chooser. Entry 0 calls through a tel: URI, entry 1 starts a
        // message with the number in the address extra, and entry 2 toggles the number on the
        // block list.
        Phone.clickRow(results, 0);
        Phone.choose(0);
        assertEquals("tel:5554002", shadowOf(Phone.app()).getNextStartedActivity().getDataString());
        Phone.clickRow(results, 0);
        Phone.choose(1);
        Intent message = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals("5554002", message.getStringExtra("address"));

        Phone.clickRow(results, 0);
        Phone.choose(2);
        assertTrue(Block_CallsDAO.isExist("5554002"));
        Phone.clickRow(results, 0);
        // Choosing entry 2 a second time removes the number again.
        Phone.choose(2);
        assertFalse(Block_CallsDAO.isExist("5554002"));
    }
}
