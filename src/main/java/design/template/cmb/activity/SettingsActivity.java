/*
 * Shows six on/off settings (vibration, notification, blocking all or private numbers, blocking
 * all or private SMS) and saves each one through SettingsPreferences. Each setting has a pair of
 * methods. The switch method flips the cached boolean, writes it, then calls the matching populate
 * method, which reads the stored value back to set the Switch, the checkbox image and the cached
 * boolean. A receiver registered in initViews and unregistered in onDestroy recolors the title bar
 * whenever an UPDATE_BACKGROUND_THEME broadcast arrives. A banner ad is requested on create; an
 * interstitial is requested only when online and is shown as soon as it loads.
 */
package design.template.cmb.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import design.template.cmb.R;
import design.template.cmb.manager.ReasourcesContentManager;
import design.template.cmb.util.AppConstants;
import design.template.cmb.util.AppUtils;
import design.template.cmb.util.SettingsPreferences;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Checkbox images paired one-to-one with the switches below; each populate method sets the
     * background to cb_checked or cb_unchecked to match the stored value.
     */
    private ImageView mVibrationCbImageview;
    private ImageView mShowNotificationCbImageview;
    private ImageView mBlockAllSmsCbImageview;
    private ImageView mBlockSmsCbImageview;
    private ImageView mBlockAllNumberCbImageview;
    private ImageView mBlockNumberCbImageview;
    /**
     * Extra check icons for the two number-blocking rows, swapped between ic_checked and
     * ic_checkbox together with the checkbox background.
     */
    private ImageView block_number_check_imageview;
    private ImageView block_allnumber_check_imageview;

    private Context mContext;
    /**
     * Cached copies of the stored preferences. Each is overwritten by its populate method after
     * every read, so a toggle flips the last persisted value rather than a stale one.
     */
    private boolean isVibrationOn;
    private boolean isShowNotificationShown;
    private boolean isBlockAllNumber;
    private boolean isBlockPrivateNumber;
    private boolean isBlockAllSms;
    private boolean isBlockPrivateSms;

    private ActionBrodcastListener actionBroadcastReceiver;

    private Switch mVibrationCbSwitch;
    private Switch mBlockNumberCbSwitch;
    private Switch mBlockSmsCbSwitch;
    private Switch mBlockAllNumberCbSwitch;
    private Switch mBlockAllSmsCbSwitch;
    private Switch mShowNotificationCbSwitch;
    private Toolbar toolbar;
    private RelativeLayout mRootLayout;
    private RelativeLayout title_bar_view;
    private AlertDialog mErrorDialog;
    private InterstitialAd interstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before setCustomActionBar and initViews because both look up
        // views with findViewById; mContext is assigned before initViews and setTheme, which pass
        // it to SettingsPreferences and the resource manager.
        setContentView(R.layout.settings_layout);
        setCustomActionBar();
        mContext = this;
        initViews();
        setTheme();
        // The banner is requested whether or not a connection is present, unlike the interstitial
        // below.
        AdView mAdView = (AdView)findViewById(R.id.bottom_ads_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        initInteristitialAds();
    }

    /**
     * The interstitial is created only when AppUtils reports a connection; otherwise the field
     * stays null and no full-screen ad is requested for this activity instance.
     */
    private void initInteristitialAds(){
        if (AppUtils.isInternetConnected(mContext)) {
            interstitial = new InterstitialAd(mContext);
            interstitial.setAdUnitId(getString(R.string.interistitial_id));
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitial.loadAd(adRequest);
            // The ad is shown from onAdLoaded, so it appears whenever the request completes, not
            // at a fixed point in the screen's flow; isLoaded is checked again just before show.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }
            });
        }
    }
    /**
     * Looks up the layouts once and caches them, so repeated calls from the receiver skip
     * findViewById; only the title bar is recolored, using the color returned by
     * ReasourcesContentManager.
     */
    private void setTheme(){
        if(mRootLayout == null){
            mRootLayout = (RelativeLayout) findViewById(R.id.rootview);
        }
        if(title_bar_view == null){
            title_bar_view = (RelativeLayout) findViewById(R.id.title_bar_view);
        }
        title_bar_view.setBackgroundColor(ReasourcesContentManager.getInstance().getActionBarColor(mContext, -1));
    }
    private void initViews() {
        // Registration here is undone in onDestroy. The filter admits only
        // UPDATE_BACKGROUND_THEME, which ThemeActivity sends after a theme is saved.
        actionBroadcastReceiver = new ActionBrodcastListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.UPDATE_BACKGROUND_THEME);
        registerReceiver(actionBroadcastReceiver, intentFilter);
        mVibrationCbImageview = (ImageView) findViewById(R.id.vibration_cb_imageview);
        mShowNotificationCbImageview = (ImageView) findViewById(R.id.show_notification_cb_imageview);
        mBlockAllSmsCbImageview = (ImageView) findViewById(R.id.block_allsms_cb_imageview);
        mBlockSmsCbImageview = (ImageView) findViewById(R.id.block_sms_cb_imageview);
        mBlockAllNumberCbImageview = (ImageView) findViewById(R.id.block_allnumber_cb_imageview);
        mBlockNumberCbImageview = (ImageView) findViewById(R.id.block_number_cb_imageview);
        block_number_check_imageview = (ImageView) findViewById(R.id.block_number_check_imageview);
        block_allnumber_check_imageview = (ImageView) findViewById(R.id.block_allnumber_check_imageview);

        mVibrationCbSwitch = (Switch) findViewById(R.id.vibration_cb_switch);
        mShowNotificationCbSwitch = (Switch) findViewById(R.id.show_notification_cb_switch);
        mBlockAllSmsCbSwitch = (Switch) findViewById(R.id.block_allsms_cb_swtich);
        mBlockSmsCbSwitch = (Switch) findViewById(R.id.block_sms_cb_switch);
        mBlockAllNumberCbSwitch = (Switch) findViewById(R.id.block_allnumber_cb_switch);
        mBlockNumberCbSwitch = (Switch) findViewById(R.id.block_number_cb_switch);
        // The populate calls need every view above already looked up, and they seed the cached
        // booleans from storage before any click can flip them.
        populateVibrationContents();
        populateNotificationContents();
        populateBlockAllNumberContents();
        populateBlockAllSmsContents();
        populateBlockPrivateNumberContents();
        populateBlockPrivateSmsContents();
    }
    /**
     * Takes a View so it can serve as the click handler for the six setting rows. It dispatches on
     * the view's id and ignores other ids, so clicking a row's layout toggles that row's setting.
     */
    public void viewClickHandler(View v){
        switch(v.getId()){
            case R.id.block_number_layout:
                switchPrivateNumberCheckbox();
                break;
            case R.id.block_allnumber_layout:
                switchBlockAllNumberCheckbox();
                break;
            case R.id.block_sms_layout:
                switchBlockPrivateSmsCheckbox();
                break;
            case R.id.block_allsms_layout:
                switchBlockAllSmsCheckbox();
                break;
            case R.id.show_notification_layout:
                switchNotificationCheckbox();
                break;
            case R.id.vibration_layout:
                switchVibrationCheckbox();
                break;
            default:
                break;
        }
    }


    /**
     * Flip, save, refresh. For example, with vibration stored false the cached flag becomes true,
     * true is written, and populateVibrationContents reads true back and checks the switch.
     */
    private void switchVibrationCheckbox(){
        isVibrationOn = !isVibrationOn;
        SettingsPreferences.setVibration(mContext, isVibrationOn);
        populateVibrationContents();

    }

    private void populateVibrationContents(){
        if(SettingsPreferences.isVibration(mContext)){
            mVibrationCbSwitch.setChecked(true);
            mVibrationCbImageview.setBackgroundResource(R.drawable.cb_checked);
        }
        else{
            mVibrationCbSwitch.setChecked(false);
            mVibrationCbImageview.setBackgroundResource(R.drawable.cb_unchecked);
        }
        isVibrationOn = SettingsPreferences.isVibration(mContext);

    }

    private void switchNotificationCheckbox(){
        isShowNotificationShown = !isShowNotificationShown;
        SettingsPreferences.setNotificationShow(mContext, isShowNotificationShown);
        populateNotificationContents();

    }

    private void populateNotificationContents(){
        if(SettingsPreferences.isNotificationShow(mContext)){
            mShowNotificationCbSwitch.setChecked(true);
            mShowNotificationCbImageview.setBackgroundResource(R.drawable.cb_checked);
        }
        else{
            mShowNotificationCbSwitch.setChecked(false);
            mShowNotificationCbImageview.setBackgroundResource(R.drawable.cb_unchecked);
        }
        isShowNotificationShown = SettingsPreferences.isNotificationShow(mContext);

    }


    private void switchBlockAllSmsCheckbox(){
        isBlockAllSms = !isBlockAllSms;
        SettingsPreferences.setBlockAllSms(mContext, isBlockAllSms);
        populateBlockAllSmsContents();

    }

    private void populateBlockAllSmsContents(){
        if(SettingsPreferences.isBlockAllSms(mContext)){
            mBlockAllSmsCbSwitch.setChecked(true);
            mBlockAllSmsCbImageview.setBackgroundResource(R.drawable.cb_checked);
        }
        else{
            mBlockAllSmsCbSwitch.setChecked(false);
            mBlockAllSmsCbImageview.setBackgroundResource(R.drawable.cb_unchecked);
        }
        isBlockAllSms = SettingsPreferences.isBlockAllSms(mContext);
    }

    private void switchBlockPrivateSmsCheckbox(){
        isBlockPrivateSms = !isBlockPrivateSms;
        SettingsPreferences.setBlockPrivateSms(mContext, isBlockPrivateSms);
        populateBlockPrivateSmsContents();

    }

    private void populateBlockPrivateSmsContents(){
        if(SettingsPreferences.isBlockPrivateSms(mContext)){
            mBlockSmsCbSwitch.setChecked(true);
            mBlockSmsCbImageview.setBackgroundResource(R.drawable.cb_checked);
        }
        else{
            mBlockSmsCbSwitch.setChecked(false);
            mBlockSmsCbImageview.setBackgroundResource(R.drawable.cb_unchecked);
        }
        isBlockPrivateSms = SettingsPreferences.isBlockPrivateSms(mContext);
    }


    private void switchBlockAllNumberCheckbox(){
        isBlockAllNumber = !isBlockAllNumber;
        SettingsPreferences.setBlockAllNumber(mContext, isBlockAllNumber);
        populateBlockAllNumberContents();

    }

    private void populateBlockAllNumberContents(){
        if(SettingsPreferences.isBlockAllNumber(mContext)){
            mBlockAllNumberCbSwitch.setChecked(true);
            mBlockAllNumberCbImageview.setBackgroundResource(R.drawable.cb_checked);
            block_allnumber_check_imageview.setImageResource(R.drawable.ic_checked);
        }
        else{
            mBlockAllNumberCbSwitch.setChecked(false);
            mBlockAllNumberCbImageview.setBackgroundResource(R.drawable.cb_unchecked);
            block_allnumber_check_imageview.setImageResource(R.drawable.ic_checkbox);
        }
        isBlockAllNumber = SettingsPreferences.isBlockAllNumber(mContext);
    }

    private void switchPrivateNumberCheckbox(){
        isBlockPrivateNumber = !isBlockPrivateNumber;
        SettingsPreferences.setBlockPrivateNumber(mContext, isBlockPrivateNumber);
        populateBlockPrivateNumberContents();

    }

    private void populateBlockPrivateNumberContents(){
        if(SettingsPreferences.isBlockPrivateNumber(mContext)){
            mBlockNumberCbSwitch.setChecked(true);
            mBlockNumberCbImageview.setBackgroundResource(R.drawable.cb_checked);
            block_number_check_imageview.setImageResource(R.drawable.ic_checked);
        }
        else{
            mBlockNumberCbSwitch.setChecked(false);
            mBlockNumberCbImageview.setBackgroundResource(R.drawable.cb_unchecked);
            block_number_check_imageview.setImageResource(R.drawable.ic_checkbox);
        }
        isBlockPrivateNumber = SettingsPreferences.isBlockPrivateNumber(mContext);
    }

    /**
     * Builds a fresh dialog on every call and replaces the previous reference; the dialog is
     * titled with R.string.error and its OK button only dismisses it.
     */
    public void showErrorDialog(String errorMsg) {

        mErrorDialog = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(errorMsg)
                .setTitle(R.string.error);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });

        mErrorDialog = builder.create();
        mErrorDialog.show();

    }
    @Override
    public void onDestroy(){
        // Drops the view and context references and unregisters the receiver registered in
        // initViews. The receiver field is nulled afterwards so the receiver is unregistered only
        // once, since unregisterReceiver throws for a receiver that is not registered.
        if(mContext != null){
            if(actionBroadcastReceiver != null){
                mContext.unregisterReceiver(actionBroadcastReceiver);
                actionBroadcastReceiver = null;
            }
            mVibrationCbImageview = null;
            mShowNotificationCbImageview = null;
            mBlockAllSmsCbImageview = null;
            mBlockSmsCbImageview = null;
            mBlockAllNumberCbImageview = null;
            mBlockNumberCbImageview = null;
            mContext = null;
            super.onDestroy();
        }
    }
    /**
     * A non-static inner class, so onReceive can call the activity's setTheme. It checks the
     * action again even though the filter admits only that one action.
     */
    public class ActionBrodcastListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.UPDATE_BACKGROUND_THEME)) {

                setTheme();

            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSelected = false;
        // The toolbar's up button arrives as android.R.id.home and closes this screen; other items
        // are passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            isSelected = true;
        } else {
            isSelected = super.onOptionsItemSelected(item);
        }
        return isSelected;
    }

    /**
     * The title is set on the toolbar before setSupportActionBar installs it. Home-as-up is then
     * enabled on the support action bar, and its up button is handled in onOptionsItemSelected.
     */
    private void setCustomActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
         toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
