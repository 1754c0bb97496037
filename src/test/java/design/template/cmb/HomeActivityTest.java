/*
 * Checks the home screen: its title, five-row drawer, starting tab and permission requests, and
 * that the tab choice is remembered. It also checks that each settings switch persists, that both
 * theme buttons store a choice and recolour screens already open, and the About dialog and My Apps
 * link. Drawer rows are reached by position: 1 Settings, 2 My Apps, 3 About, 4 Themes.
 */
package design.template.cmb;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import design.template.cmb.activity.HomeActivity;
import design.template.cmb.activity.SettingsActivity;
import design.template.cmb.activity.ThemeActivity;
import design.template.cmb.activity.fragment.BlackListFragment;
import design.template.cmb.activity.fragment.CallFragment;
import design.template.cmb.util.SettingsPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen: start, tabs, and the drawer's Settings, Themes, About and My Apps.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startShowsTitleDrawerAndBlockListAndAsksForMissingPermissions() {
        // READ_CONTACTS is granted up front, so the permission request must leave it out while
        // still asking for RECEIVE_SMS and ANSWER_PHONE_CALLS.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        HomeActivity home = Phone.home();

        assertEquals("Call Blocker", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(5, ((ListView) home.findViewById(R.id.list_slidermenu)).getAdapter().getCount());
        assertTrue(Phone.shownFragment(home) instanceof BlackListFragment);
        // Nothing has been added yet, so the block list is empty and its no-results text shows.
        assertTrue(home.findViewById(R.id.no_found_textview).isShown());

        List<String> asked = Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.RECEIVE_SMS));
        assertTrue(asked.contains(Manifest.permission.ANSWER_PHONE_CALLS));
        assertFalse(asked.contains(Manifest.permission.READ_CONTACTS));
    }

    @Test
    public void callsTabIsShownAndRememberedThenBlockListTabComesBack() {
        HomeActivity home = Phone.home();
        // Clicking the calls tab swaps in CallFragment and shows its indicator.
        Phone.click(home, R.id.call_tab_view);
        assertTrue(Phone.shownFragment(home) instanceof CallFragment);
        assertTrue(home.findViewById(R.id.call_indicator).isShown());

        // A second home screen opens on the calls tab, so the choice is stored rather than held
        // only by the first activity.
        HomeActivity again = Phone.home();
        assertTrue(Phone.shownFragment(again) instanceof CallFragment);
        Phone.click(again, R.id.list_tab_view);
        assertTrue(Phone.shownFragment(again) instanceof BlackListFragment);
        assertFalse(again.findViewById(R.id.call_indicator).isShown());
    }

    @Test
    public void eachSettingTogglesAndIsKept() {
        Phone.clickRow((ListView) Phone.home().findViewById(R.id.list_slidermenu), 1);
        SettingsActivity settings = Phone.next(SettingsActivity.class);
        // Each pair is a row to click and the Switch that row drives.
        int[][] rows = {
                {R.id.block_number_layout, R.id.block_number_cb_switch},
                {R.id.block_allnumber_layout, R.id.block_allnumber_cb_switch},
                {R.id.block_sms_layout, R.id.block_sms_cb_switch},
                {R.id.block_allsms_layout, R.id.block_allsms_cb_swtich},
                {R.id.show_notification_layout, R.id.show_notification_cb_switch},
                {R.id.vibration_layout, R.id.vibration_cb_switch}};
        // Starting values are read rather than assumed, so the loop holds whatever each switch
        // starts at.
        boolean[] before = new boolean[rows.length];
        for (int i = 0; i < rows.length; i++) {
            before[i] = ((Switch) settings.findViewById(rows[i][1])).isChecked();
            Phone.click(settings, rows[i][0]);
            assertEquals(!before[i], ((Switch) settings.findViewById(rows[i][1])).isChecked());
        }
        // A fresh SettingsActivity must show every flipped value, which shows each toggle was
        // written to preferences.
        SettingsActivity reopened = Phone.start(SettingsActivity.class, null);
        for (int i = 0; i < rows.length; i++) {
            assertEquals(!before[i], ((Switch) reopened.findViewById(rows[i][1])).isChecked());
        }
        // After one toggle each, block-all-numbers reads true and block-private-SMS reads false,
        // which pins their starting values to false and true.
        assertTrue(SettingsPreferences.isBlockAllNumber(Phone.app()));
        assertFalse(SettingsPreferences.isBlockPrivateSms(Phone.app()));
    }

    @Test
    public void chosenThemeIsStoredByDoneOrSetAndOpenScreensAreTold() {
        HomeActivity home = Phone.home();
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        // Settings is opened first and left open so the theme change can be seen reaching it.
        Phone.clickRow(drawer, 1);
        SettingsActivity settings = Phone.next(SettingsActivity.class);

        Phone.clickRow(drawer, 4);
        ThemeActivity themes = Phone.next(ThemeActivity.class);
        GridView grid = themes.findViewById(R.id.grid_theme);
        // Clicking tile 2 with a null view selects it; done then stores index 2 and finishes the
        // theme screen.
        grid.performItemClick(null, 2, 2);
        shadowOf(themes).clickMenuItem(R.id.done);
        Phone.idle();
        assertEquals(2, SettingsPreferences.getIndexBackground(Phone.app()));
        assertTrue(themes.isFinishing());
        // Index 2 is the third theme, so the open settings title bar must now carry theme3's
        // action bar colour.
        assertEquals(Phone.app().getColor(R.color.theme3_actionbar_color),
                ((ColorDrawable) settings.findViewById(R.id.title_bar_view).getBackground()).getColor());

        ThemeActivity again = Phone.start(ThemeActivity.class, null);
        ((GridView) again.findViewById(R.id.grid_theme)).performItemClick(null, 4, 4);
        // set_background_button also stores the choice: tile 4 saves index 4 and recolours
        // settings with theme5's colour.
        Phone.click(again, R.id.set_background_button);
        assertEquals(4, SettingsPreferences.getIndexBackground(Phone.app()));
        assertEquals(Phone.app().getColor(R.color.theme5_actionbar_color),
                ((ColorDrawable) settings.findViewById(R.id.title_bar_view).getBackground()).getColor());
    }

    @Test
    public void aboutShowsNameVersionAndAddressAndMyAppsOpensTheStore() {
        HomeActivity home = Phone.home();
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        Phone.clickRow(drawer, 3);
        // Row 3 opens the About dialog, whose message must name the app and its version.
        String message = ((TextView) Phone.dialog().findViewById(R.id.message_textview)).getText().toString();
        assertTrue(message, message.contains("Call Blocker") && message.contains("Version 1"));
        assertEquals("contact@mail.example", ((TextView) Phone.dialog().findViewById(R.id.email_textview)).getText().toString());

        // Row 2, My Apps, fires an ACTION_VIEW intent at the Play store's web host.
        Phone.clickRow(drawer, 2);
        Intent browser = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("play.google.com", browser.getData().getHost());
    }
}
