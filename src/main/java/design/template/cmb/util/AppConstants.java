/*
 * Holds app-wide defaults, request codes, intent action and extra keys, and charset names, plus a
 * nested formatter that turns a millisecond timestamp into a readable 12-hour date string.
 * SettingsPreferences reads the DEFAULT_ values as fallbacks when a key has never been stored.
 */
package design.template.cmb.util;

import java.util.Calendar;

public class AppConstants {

    // Used for testing
    public static final boolean TESTING_ENABLED = false;

    /**
     * Indexed from zero in the same order as Calendar.MONTH, so index 0 is January and index 11 is
     * December.
     */
    public static final String[] MONTH = new String[]{"January", "February", "March",
            "April", "May", "June", "July", "August", "September", "October",
            "November", "December"};

    public static final int DEFAULT_BACKGROUND_THEME = 0;
    public static final int TOTAL_BACKGROUND_COUNT = 5;
    public static final int FREE_BACKGROUND_COUNT = 5;
    public static final boolean DEFAULT_BLOCK_ALL_NUMBER = false;
    public static final boolean DEFAULT_BLOCK_PRIVATE_NUMBER = true;
    public static final boolean DEFAULT_BLOCK_PRIVATE_SMS = true;
    public static final boolean DEFAULT_BLOCK_ALL_SMS = false;
    public static final boolean DEFAULT_NOTIFICATION_SHOWN = false;
    public static final boolean DEFAULT_VIBARTION = false;


    public static final int REQUESTCODE_MESSAGE_DELETE_STRING = 101;
    public static final int REQUESTCODE_CALL_LOGS = 102;
    public static final int REQUESTCODE_CONTACT_LOGS = 103;
    public static final int REQUESTCODE_MSG_LOGS = 104;

    public static final String UPDATE_BACKGROUND_THEME = "com.intent.action.UPDATE_BACKGROUND_THEME";
    public static final String EXTRA_WHICH_MESSAGE = "which_message";
    public static final String EXTRA_MESSAGE_STRING = "message_string";
    public static final String EXTRA_NOTIFICATION_STRING = "notification_string";
    public static final String EXTRA_MESSAGE_ITEMS_STRING = "message_item_string";
    public static final String EXTRA_MESSAGE_POSITION = "message_position";
    public static final String EXTRA_CALL = "from_call";
    public static final String EXTRA_SEARCH = "from_search";
    public static final String TYPE_CALL = "call";
    public static final String TYPE_MESSAGE = "message";

    public static final String ENCRYPT_FORMAT_UTF8 = "UTF8";
    public static final String ENCODING_FORMAT_US_ASCII = "US-ASCII";

    public static final String FONTS = "fonts/";
    public static final long ANIMATION_DURATION = 1000;

    public static final int REQUEST_PURCHASES_ADS = 204;

    public static final int SPLASH_DURATION = 3000;

    public static final class DateConversion {
        /**
         * Shorter labels than MONTH, package-private, and read only by getDate, which uses
         * Calendar.MONTH (0 to 11) as the index.
         */
        static final String[] MONTHS = new String[]{"Jan", "Feb", "March",
                "April", "May", "June", "July", "Aug", "Sep", "Oct", "Nov",
                "Dec"};

        /**
         * Output takes the form month, space, two-digit day, comma, year, " at ", hh:mm, space,
         * then AM or PM. Calendar.getInstance uses the device's default time zone, so the same
         * millis can print differently in another zone. Example: hour of day 13 and minute 7 give
         * "01:07 PM", and hour 0 with minute 30 gives "12:30 AM".
         */
        public static String getDate(long milliSeconds) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            return MONTHS[calendar.get(Calendar.MONTH)] + " "
                    + buildValueOf(calendar.get(Calendar.DAY_OF_MONTH)) + ", "
                    + calendar.get(Calendar.YEAR) + " at "
                    + buildValueOf(getHour(calendar.get(Calendar.HOUR_OF_DAY)))
                    + ":"
                    + buildValueOf(calendar.get(Calendar.MINUTE)) + " "
                    + time_type(calendar.get(Calendar.HOUR_OF_DAY));
        }

        /**
         * Noon (hour 12) through 23 are PM, and 0 through 11 are AM.
         */
        private static String time_type(int hour) {
            return hour >= 12 ? "PM" : "AM";
        }

        /**
         * Converts 24-hour to 12-hour: 13 to 23 become 1 to 11, 0 becomes 12, and 1 to 12 pass
         * through unchanged.
         */
        private static int getHour(int hour) {
            if (hour > 12) {
                hour = Math.abs(hour - 12);
            } else {
                if (hour == 0) {
                    hour = 12;
                }
            }
            return hour;
        }

        /**
         * Pads to two digits on the left, so 7 becomes "07" and 12 stays "12".
         */
        private static String buildValueOf(int value) {
            return value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value);
        }
    }
}
