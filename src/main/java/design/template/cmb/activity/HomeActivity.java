/*
 * Runs the app's main screen: a toolbar with a navigation drawer, three bottom tabs (blacklist,
 * calls, messages) and a content frame that shows one fragment at a time. The selected tab lives
 * in SettingsPreferences, so a tab click saves the new tab id and switchContentByTab reads it back
 * to build the fragment and highlight the tab through onTabClick. onCreate must run initViews
 * before any tab switch, because the tab arrays, fragment manager and drawer toggle are created
 * there. A broadcast receiver reapplies the title style and tab highlight when the theme changes,
 * and onDestroy unregisters it and drops view references.
 */
package design.template.cmb.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import design.template.cmb.R;
import design.template.cmb.activity.fragment.BlackListFragment;
import design.template.cmb.activity.fragment.CallFragment;
import design.template.cmb.activity.fragment.MessageFragment;
import design.template.cmb.adapter.MenuAdapter;
import design.template.cmb.manager.ReasourcesContentManager;
import design.template.cmb.model.NavDrawerItem;
import design.template.cmb.util.AppConstants;
import design.template.cmb.util.AppUtils;
import design.template.cmb.util.SettingsPreferences;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {
    Toolbar toolbar;

    /**
     * The about dialog most recently shown, kept so that onDestroy can dismiss it if it is still
     * open.
     */
    private Dialog mCustomDialog;
    private ArrayList<NavDrawerItem> mNavDrawerItems;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] navMenuTitles;
    /**
     * Read once in showNavigationSlider and recycled right after, so it must not be read again
     * later.
     */
    private TypedArray navMenuIcons;
    /**
     * Looked up lazily on the first setTheme call.
     */
    private View mTabParentView;
    private View mListTabView;
    private View mCallTabView;
    private View mMessageTabView;
    private ImageView mCallTabViewIcon;
    private ImageView mMessageTabViewIcon;
    private ImageView mBlacklistTabViewIcon;
    private ActionBrodcastListener mActionBroadcastReceiver;

    private MenuAdapter menuAdapter;
    private FragmentManager mFragmentManager;
    /**
     * The fragment last handed to switchContent, or built by saveContentByTab without being shown.
     */
    private Fragment mFragment;
    private Context mContext;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * Its length of 3 bounds the loop in onTabClick, so mTabsIcons, mTabsIndicators and both icon
     * arrays need at least three entries in the same order.
     */
    private RelativeLayout[] mTabsViews;
    private View call_indicator, message_indicator, blacklist_indicator;
    private View mTabsIndicators[];
    private ImageView mTabsIcons[];
    /**
     * Entries line up by index with mTabsViews, mTabsIcons and mTabsIndicators.
     */
    private Integer mTabsIcons_on[] = {R.drawable.blocklist, R.drawable.call, R.drawable.messages};
    private Integer mTabsIcons_off[] = {R.drawable.blocklist_off, R.drawable.call_off, R.drawable.messages_off};

    private ActionBarDrawerToggle mDrawerToggle;


    /**
     * Built with the activity at field initialisation; onResume, onPause and onBackPressed forward
     * to it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * The manifest's dangerous permissions: the receivers and the call button need them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialised before the layout is set, so it is ready before the StartAppAd
        // lifecycle calls in onResume.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.home_layout);
        mContext = this;
        // Must come before the tab switch below, since switchContent uses mFragmentManager and
        // onTabClick uses the tab arrays filled here.
        initViews();
        // A tap on a blocked-call notification opens the calls list.
        if (getIntent().hasExtra(AppConstants.EXTRA_NOTIFICATION_STRING)) {
            switchContentByNotificationTab();
        } else {
            switchContentByTab();
        }
        // Runs again from onPostCreate, once the action bar views exist.
        setTheme();
        // Permissions are asked for only on a fresh start, not when the activity is recreated with
        // saved state, for example after rotation.
        if (savedInstanceState == null) {
            askPermissions();
        }
    }

    /**
     * Collects only the permissions not yet granted and asks for them in one request with request
     * code 1; when every permission is already granted, no request is made.
     */
    private void askPermissions() {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    /**
     * Styles the platform action bar title with the text style from ReasourcesContentManager. If
     * the framework id or the view can't be found, nothing changes.
     */
    private void setTheme() {

        if (mTabParentView == null)
            mTabParentView = findViewById(R.id.tab_parent_view);

        // getIdentifier returns 0 when no such framework id exists, hence the check for a positive
        // value.
        int actionBarTitleId = Resources.getSystem().
                getIdentifier("action_bar_title", "id", "android");
        if (actionBarTitleId > 0) {
            TextView title = (TextView) findViewById(actionBarTitleId);
            if (title != null) {
                title.setTextAppearance(mContext, ReasourcesContentManager.getInstance().getActionBarTextStyle(mContext));
            }
        }
    }


    /**
     * Sets up the toolbar first, because the drawer toggle built at the end in
     * showNavigationSlider takes the toolbar field. It then registers the theme receiver and
     * gathers the three tab views, icons and indicators into index-aligned arrays.
     */
    private void initViews() {

        setCustomActionBar();

        mFragmentManager = getSupportFragmentManager();
        mActionBroadcastReceiver = new ActionBrodcastListener();

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(AppConstants.UPDATE_BACKGROUND_THEME);
        // onDestroy unregisters this receiver, so each onCreate pairs with exactly one unregister.
        registerReceiver(mActionBroadcastReceiver, mFilter);

        mBlacklistTabViewIcon = (ImageView) findViewById(R.id.blacklist_tab_view_icon);
        mCallTabViewIcon = (ImageView) findViewById(R.id.call_tab_view_icon);
        mMessageTabViewIcon = (ImageView) findViewById(R.id.message_tab_view_icon);

        mTabsViews = new RelativeLayout[3];

        mListTabView = findViewById(R.id.list_tab_view);
        mCallTabView = findViewById(R.id.call_tab_view);
        mMessageTabView = findViewById(R.id.message_tab_view);

        call_indicator = findViewById(R.id.call_indicator);
        blacklist_indicator = findViewById(R.id.blacklist_indicator);
        message_indicator = findViewById(R.id.message_indicator);

        // Index 0 is blacklist, 1 is call and 2 is messages, to match mTabsIcons_on,
        // mTabsIcons_off and the selectXView indices.
        mTabsIndicators = new View[]{blacklist_indicator, call_indicator, message_indicator};
        mTabsIcons = new ImageView[]{mBlacklistTabViewIcon, mCallTabViewIcon, mMessageTabViewIcon};

        mListTabView.setOnClickListener(mViewClickListener);
        mCallTabView.setOnClickListener(mViewClickListener);
        mMessageTabView.setOnClickListener(mViewClickListener);

        // The casts need the three tab views in home_layout to be RelativeLayouts, or a
        // ClassCastException is thrown here.
        mTabsViews[0] = (RelativeLayout) mListTabView;
        mTabsViews[1] = (RelativeLayout) mCallTabView;
        mTabsViews[2] = (RelativeLayout) mMessageTabView;

        // Runs last, after setCustomActionBar has assigned the toolbar that the drawer toggle
        // needs.
        showNavigationSlider();
    }


    /**
     * Replaces whatever sits in content_frame and commits. Nothing is added to the back stack, so
     * Back leaves the activity instead of returning to the previous tab. switchContentByTab can
     * pass null here when the stored tab id matches none of the three tabs.
     */
    public void switchContent(Fragment fragment) {

        mFragment = fragment;

        FragmentTransaction ft = mFragmentManager.beginTransaction();

        ft.replace(R.id.content_frame, fragment);
        ft.commit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        // The ad SDK sees the back press before the default handling finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    /**
     * Uses the same tab-to-fragment mapping as switchContentByTab, but only sets mFragment and the
     * highlight. No transaction is committed, so content_frame keeps its current fragment.
     */
    public void saveContentByTab() {
        int id = SettingsPreferences.getSelectedTab(mContext);
        if (AppUtils.TAB.TAB_BLACKLIST.getValue() == id) {
            mFragment = new BlackListFragment();
            selectBlacklistView();
        } else if (AppUtils.TAB.TAB_CALL.getValue() == id) {
            mFragment = new CallFragment();
            selectCallView();
        } else if (AppUtils.TAB.TAB_MESSAGE.getValue() == id) {
            mFragment = new MessageFragment();
            selectMessageView();
        }
    }

    /**
     * Reads the saved tab id and builds a new fragment for it each time. For example, if the
     * stored id equals TAB_CALL's value, a new CallFragment is created, index 1 is highlighted and
     * the fragment replaces the current one.
     */
    public void switchContentByTab() {
        Fragment fragment = null;
        int id = SettingsPreferences.getSelectedTab(mContext);
        if (AppUtils.TAB.TAB_BLACKLIST.getValue() == id) {
            fragment = new BlackListFragment();
            selectBlacklistView();
        } else if (AppUtils.TAB.TAB_CALL.getValue() == id) {
            fragment = new CallFragment();
            selectCallView();
        } else if (AppUtils.TAB.TAB_MESSAGE.getValue() == id) {
            fragment = new MessageFragment();
            selectMessageView();
        }

        switchContent(fragment);
    }


    /**
     * Shows the calls list whatever tab is stored, without saving a tab and without calling
     * onTabClick, so the tab icons keep the state the layout gave them.
     */
    public void switchContentByNotificationTab() {

        Fragment fragment = new CallFragment();
        switchContent(fragment);
    }


    private View.OnClickListener mViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A view with none of the three ids falls through to the blacklist tab.
            int clickedTab = AppUtils.TAB.TAB_BLACKLIST.getValue();

            if (v.getId() == R.id.list_tab_view) {
                clickedTab = AppUtils.TAB.TAB_BLACKLIST.getValue();
            } else if (v.getId() == R.id.call_tab_view) {
                clickedTab = AppUtils.TAB.TAB_CALL.getValue();
            } else if (v.getId() == R.id.message_tab_view) {
                clickedTab = AppUtils.TAB.TAB_MESSAGE.getValue();
            }

            int id = SettingsPreferences.getSelectedTab(mContext);
            // Tapping the tab that is already selected does nothing, so the fragment is not
            // rebuilt.
            if (id != clickedTab) {
                saveSelectedTab(clickedTab);
                switchContentByTab();
            }
        }
    };

    /**
     * Has to run before switchContentByTab, because that method reads the tab back from the
     * preference rather than taking it as a parameter.
     */
    private void saveSelectedTab(int id) {
        SettingsPreferences.setSelectedTab(mContext, id);
    }

    /**
     * Highlights tab value and dims the others.
     */
    private void onTabClick(int value) {
        // For example, onTabClick(1) gives index 1 the call icon and a visible indicator, while
        // indices 0 and 2 get their off icons and hidden indicators.
        for (int i = 0; i < mTabsViews.length; i++) {
            if (i == value) {
                mTabsIcons[i].setImageResource(mTabsIcons_on[i]);
                mTabsIndicators[i].setVisibility(View.VISIBLE);
            } else {
                mTabsIcons[i].setImageResource(mTabsIcons_off[i]);
                mTabsIndicators[i].setVisibility(View.GONE);
            }
        }
    }

    private void selectBlacklistView() {
        onTabClick(0);
    }

    private void selectCallView() {
        onTabClick(1);
    }

    private void selectMessageView() {
        onTabClick(2);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // No menu items are handled here, so anything the toggle does not take goes to the default
        // handling.
        switch (item.getItemId()) {

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // getSupportActionBar is non-null only after setSupportActionBar has run in
        // setCustomActionBar.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after state restore makes the drawer icon match whether the drawer is open.
        mDrawerToggle.syncState();
        setTheme();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    // ListView click listener in the navigation drawer
    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // position is the adapter position (0..4) and is handled by onItemClickListerner.
            onItemClickListerner(position);
        }
    }


    /**
     * Cases follow the order of mNavDrawerItems. Case 3 is the item built from navMenuTitles[4] and
     * case 4 the one built from navMenuTitles[3].
     */
    private void onItemClickListerner(int clicked) {
        Intent intent;

        // Positions outside 0 to 4 match no case, so nothing happens and the drawer stays open.
        switch (clicked) {
            case 0:
                intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            case 1:
                intent = new Intent(mContext, SettingsActivity.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            case 2:
                openMyApps();
                mDrawerLayout.closeDrawers();
                break;
            case 3:
                aboutClicked();
                mDrawerLayout.closeDrawers();
                break;
            case 4:
                startActivity(new Intent(mContext, ThemeActivity.class));
                mDrawerLayout.closeDrawers();
                break;
        }
    }

    private void openMyApps() {
        // An ACTION_VIEW intent for a web page; startActivity throws ActivityNotFoundException if
        // no app can handle it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
        startActivity(browserIntent);
    }

    private void aboutClicked() {
        try {
            // The message is built from three parts, the app name, the version label with
            // versionCode, and the response text, each separated by a blank line.
            String strAppName = getString(R.string.app_name_message) + " " + getString(R.string.app_name) + "\n\n";
            // Only versionCode is read, though GET_ACTIVITIES is asked for. Looking up this app's
            // own package is expected to succeed; if it fails, no dialog is shown.
            String strAppVersion = getString(R.string.app_version) + " " + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode + "\n\n";
            String strDeveloper = getString(R.string.response_message);

            String strDialogMessage = strAppName + strAppVersion + strDeveloper;
            // Passing true hides the cancel button, so the dialog shows only OK.
            showAboutCustomDialog(getString(R.string.about), strDialogMessage, getString(R.string.ok), getString(R.string.cancel), true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check on mDrawerLayout means the drawer is built only once; later calls do nothing
     * until onDestroy clears the field.
     */
    private void showNavigationSlider() {

        if (mDrawerLayout == null) {

            mTitle = mDrawerTitle = getTitle();

            // load slide menu items
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

            // nav drawer icons from resources
            navMenuIcons = getResources()
                    .obtainTypedArray(R.array.nav_drawer_icons);

            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

            mNavDrawerItems = new ArrayList<NavDrawerItem>();

            // adding nav drawer items to array
            mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
                    .getResourceId(0, -1)));
            mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
                    .getResourceId(1, -1)));

            mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
                    .getResourceId(2, -1)));

            mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
                    .getResourceId(4, -1)));

            mNavDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
                    .getResourceId(3, -1)));

            // Recycle the typed array
            navMenuIcons.recycle();

            // setting the nav drawer list item click listener
            mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

            // setting the nav drawer list adapter
            menuAdapter = new MenuAdapter(this);
            menuAdapter.setList(mNavDrawerItems);
            mDrawerList.setAdapter(menuAdapter);

            // Uses the toolbar field, which setCustomActionBar must already have set. app_name
            // serves as both the open and the close accessibility description.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,

                    toolbar, R.string.app_name, R.string.app_name) {
                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }
            };


            // Set the drawer toggle as the DrawerListener
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        }
    }

    /**
     * Inflates the about layout, fills in the message and contact line, and wires both buttons to
     * dismiss. The dialog is stored in mCustomDialog before it is shown.
     */
    private void showAboutCustomDialog(String strTitle, String strMessage, String strOkButton, String strCancelButton, final boolean isDiableCancelButton) {

        View _dialogView = LayoutInflater.from(mContext).inflate(R.layout.about_dialog_view, null);
        AlertDialog.Builder _alertDialogBuilder = new AlertDialog.Builder(mContext);
        _alertDialogBuilder.setView(_dialogView);

        RelativeLayout titleBarView = (RelativeLayout) _dialogView.findViewById(R.id.title_bar_view);
        Button ok_button = (Button) _dialogView.findViewById(R.id.ok_button);
        Button cancel_button = (Button) _dialogView.findViewById(R.id.cancel_button);
        TextView title_textview = (TextView) _dialogView.findViewById(R.id.title_textview);
        TextView message_textview = (TextView) _dialogView.findViewById(R.id.message_textview);
        TextView email_textview = (TextView) _dialogView.findViewById(R.id.email_textview);

        final AlertDialog _alertDialog = _alertDialogBuilder.create();

        // The contact line is a fixed string, not a string resource.
        email_textview.setText("contact@mail.example");

        if (_alertDialog != null) {
            _alertDialog.dismiss();
        }
        _alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        message_textview.setText(strMessage);

        // The OK text is set in both branches; the cancel text is set only when that button stays
        // visible.
        if (isDiableCancelButton) {
            ok_button.setText(strOkButton);
            cancel_button.setVisibility(View.GONE);
        } else {
            ok_button.setText(strOkButton);
            cancel_button.setText(strCancelButton);
        }

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _alertDialog.dismiss();
            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _alertDialog.dismiss();
            }
        });

        // Only the latest dialog is kept, so opening About again replaces the reference to the
        // earlier one.
        mCustomDialog = _alertDialog;
        _alertDialog.show();
    }


    @Override
    protected void onDestroy() {
        // An ad is shown and a rewarded video load is requested before teardown.
        startAppAd.showAd();
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
        if (mContext != null) {

            if (mActionBroadcastReceiver != null) {
                // Paired with the registration in initViews. Clearing the field afterwards stops a
                // second unregister in this block.
                mContext.unregisterReceiver(mActionBroadcastReceiver);
                mActionBroadcastReceiver = null;
            }

            if (mCustomDialog != null) {
                mCustomDialog.dismiss();
                mCustomDialog = null;
            }

            mListTabView = null;
            mCallTabView = null;
            mMessageTabView = null;
            mCallTabViewIcon = null;
            mMessageTabViewIcon = null;
            mBlacklistTabViewIcon = null;
            mDrawerList = null;

            mDrawerTitle = null;
            mTitle = null;
            navMenuTitles = null;
            mFragmentManager = null;
            mFragment = null;
            mDrawerLayout = null;
            mTabsViews = null;
            mDrawerToggle = null;
            mViewClickListener = null;
            mContext = null;

            super.onDestroy();
        }
    }

    /**
     * Makes the toolbar the support action bar with a drawer navigation icon. The home-as-up
     * setting is what routes toolbar icon taps through onOptionsItemSelected to the drawer toggle.
     */
    private void setCustomActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Call Blocker");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * When the theme changes, reapplies the title style and highlights the saved tab again,
     * without replacing the fragment in content_frame.
     */
    public class ActionBrodcastListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.UPDATE_BACKGROUND_THEME)) {
                setTheme();
                // Reads mContext, which onDestroy clears only after this receiver has been
                // unregistered.
                int id = SettingsPreferences.getSelectedTab(mContext);
                if (AppUtils.TAB.TAB_BLACKLIST.getValue() == id) {
                    selectBlacklistView();

                } else if (AppUtils.TAB.TAB_CALL.getValue() == id) {
                    selectCallView();

                } else if (AppUtils.TAB.TAB_MESSAGE.getValue() == id) {
                    selectMessageView();
                }

            }
        }
    }
}
