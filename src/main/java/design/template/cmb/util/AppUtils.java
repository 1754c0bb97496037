package design.template.cmb.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * The home screen's tabs; the value is the index SettingsPreferences stores.
     */
    public enum TAB {
        TAB_BLACKLIST(0), TAB_CALL(1), TAB_MESSAGE(2);

        private final int value;

        TAB(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Today's date as text, for example "17 Dec 2026".
     */
    public static String getDate() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date());
    }

    /**
     * The current time as text, for example "07:45 PM".
     */
    public static String getTime() {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
