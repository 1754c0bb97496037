/*
 * Static getters and setters over one private SharedPreferences file, with each pair bound to its
 * own key constant. Every setter opens the file, writes one value through an editor and commits it
 * synchronously. Every getter reads the value back. When nothing has been stored, it falls back to
 * a default from AppConstants, or to an AppUtils.TAB value for the selected tab. The class keeps
 * no state of its own, so all callers share the file through whatever Context they pass in.
 */
package design.template.cmb.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every setting lives in the one "cmb_pref" file, opened private. Renaming a key string strands
 * any value already stored under the old name.
 */
public class SettingsPreferences {

    /**
     * Each key holds one fixed type: int for THEME_CHANGE and SELECTED_TAB, and boolean for the
     * rest. Reading a key with the other type's getter throws ClassCastException.
     */
    private static final String THEME_CHANGE = "theme_change";
    private static final String BLOCK_ALL_NUMBER = "block_all_number";
    private static final String BLOCK_PRIVATE_NUMBER = "block_private_number";
    private static final String BLOCK_PRIVATE_SMS = "block_private_sms";
    private static final String BLOCK_ALL_SMS = "block_all_sms";
    private static final String SHOW_NOTIFICATION = "show_notification";
    private static final String IS_VIBRATION = "vibration";
    private static final String CMB_PREF = "cmb_pref";
    private static final String SELECTED_TAB = "selected_tab";

    /**
     * commit() writes to disk on the calling thread and blocks until it is done. Its boolean
     * result is not checked, so callers cannot learn whether the write succeeded.
     */
    public static void setIndexBackground(Context context, int position) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putInt(THEME_CHANGE,position);
        prefEditor.commit();
    }

    /**
     * Returns the stored position as it is, or 0 from DEFAULT_BACKGROUND_THEME if nothing has been
     * saved.
     */
    public static int getIndexBackground(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        return pref.getInt(THEME_CHANGE, AppConstants.DEFAULT_BACKGROUND_THEME);
    }

    /**
     * Overwrites any earlier value under BLOCK_ALL_NUMBER and leaves the other flags untouched, so
     * all four blocking flags can be true at the same time.
     */
    public static void setBlockAllNumber(Context context, boolean isAllNumber) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putBoolean(BLOCK_ALL_NUMBER, isAllNumber);
        prefEditor.commit();
    }

    public static boolean isBlockAllNumber(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        return pref.getBoolean(BLOCK_ALL_NUMBER, AppConstants.DEFAULT_BLOCK_ALL_NUMBER);
    }

    public static void setBlockPrivateNumber(Context context, boolean isPrivateNumber) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putBoolean(BLOCK_PRIVATE_NUMBER, isPrivateNumber);
        prefEditor.commit();
    }

    /**
     * Unlike the all-number and all-SMS flags, the private-number and private-SMS flags default to
     * true, so they read true before the user has saved anything.
     */
    public static boolean isBlockPrivateNumber(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        return pref.getBoolean(BLOCK_PRIVATE_NUMBER, AppConstants.DEFAULT_BLOCK_PRIVATE_NUMBER);
    }

    public static void setBlockPrivateSms(Context context, boolean isPrivateSms) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putBoolean(BLOCK_PRIVATE_SMS, isPrivateSms);
        prefEditor.commit();
    }

    public static boolean isBlockPrivateSms(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        return pref.getBoolean(BLOCK_PRIVATE_SMS, AppConstants.DEFAULT_BLOCK_PRIVATE_SMS);
    }

    public static void setBlockAllSms(Context context, boolean isBlockAllSms) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putBoolean(BLOCK_ALL_SMS, isBlockAllSms);
        prefEditor.commit();
    }

    public static boolean isBlockAllSms(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        return pref.getBoolean(BLOCK_ALL_SMS, AppConstants.DEFAULT_BLOCK_ALL_SMS);
    }

    /**
     * Only records the choice; nothing here posts or removes a notification.
     */
    public static void setNotificationShow(Context context, boolean isNotification) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putBoolean(SHOW_NOTIFICATION, isNotification);
        prefEditor.commit();
    }

    /**
     * Defaults to false until a value is saved, as isVibration does.
     */
    public static boolean isNotificationShow(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        return pref.getBoolean(SHOW_NOTIFICATION, AppConstants.DEFAULT_NOTIFICATION_SHOWN);
    }

    public static void setVibration(Context context, boolean isVibration) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putBoolean(IS_VIBRATION, isVibration);
        prefEditor.commit();
    }

    public static boolean isVibration(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        return pref.getBoolean(IS_VIBRATION, AppConstants.DEFAULT_VIBARTION);
    }

    /**
     * Stores the raw int with no mapping, and getSelectedTab hands it back unchanged.
     */
    public static void setSelectedTab(Context context, int tabValue) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putInt(SELECTED_TAB, tabValue);
        prefEditor.commit();
    }

    /**
     * With nothing stored, returns the int that AppUtils.TAB.TAB_BLACKLIST.getValue() gives.
     */
    public static int getSelectedTab(Context context) {
        SharedPreferences pref = context.getSharedPreferences(CMB_PREF, Context.MODE_PRIVATE);
        return pref.getInt(SELECTED_TAB, AppUtils.TAB.TAB_BLACKLIST.getValue());
    }
}
