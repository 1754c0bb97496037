package design.template.cmb;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.telephony.GsmAlphabet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import design.template.cmb.activity.HomeActivity;
import design.template.cmb.activity.SettingsActivity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone and its user do in the tests: start the app, tap, type, and deliver SMS, calls
 * and activity results as the system does.
 */
public final class Phone {

    private Phone() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** AsyncTasks run inline; idle() then delivers their results on the main thread. */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets time pass, so rows saved next get a later date. */
    public static void later() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    public static HomeActivity home() {
        return start(HomeActivity.class, null);
    }

    /** Starts the activity the app asked for last, as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + ", got " + intent);
        }
        return start(type, intent);
    }

    /** Finishes the picker and hands its result back to the home screen. */
    public static void returnTo(AppCompatActivity caller, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished + " did not finish");
        }
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), null);
        idle();
    }

    public static Fragment shownFragment(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    public static int rows(ListView list) {
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getCount() : 0;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps an entry of the latest option dialog. */
    public static void choose(int position) {
        clickRow((ListView) dialog().findViewById(R.id.black_list_view_dialog), position);
    }

    public static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    /** The block list's Add, then "Manually", the number and OK. */
    public static void addByHand(HomeActivity home, String number) {
        click(home, R.id.add_button);
        choose(3);
        ((EditText) dialog().findViewById(R.id.number_edittext)).setText(number);
        clickInDialog(R.id.ok_button);
    }

    /** Taps a row of the settings screen and closes it. */
    public static void toggleSetting(int rowId) {
        SettingsActivity settings = start(SettingsActivity.class, null);
        click(settings, rowId);
        settings.finish();
    }

    /** The ringing call's PHONE_STATE broadcast, as the phone delivers it. */
    public static void ring(String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app().sendBroadcast(intent);
        idle();
    }

    /** An SMS_RECEIVED broadcast, ordered as the phone sends it, carrying one SMS-DELIVER PDU. */
    public static void sms(String number, String text, long time) throws Exception {
        sms(number, time, text);
    }

    /** A long SMS: one PDU per part, all in one broadcast. */
    public static void sms(String number, long time, String... parts) throws Exception {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pdus[i] = pdu(number, parts[i], time);
        }
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", pdus);
        intent.putExtra("format", "3gpp");
        app().sendOrderedBroadcast(intent, null);
        idle();
    }

    private static byte[] pdu(String number, String text, long time) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no service centre
        out.write(0x04); // SMS-DELIVER
        out.write(number.length());
        out.write(0x81); // unknown number type
        String digits = number.length() % 2 == 1 ? number + "F" : number;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00); // protocol
        out.write(0x00); // GSM 7-bit
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);
        int[] fields = {calendar.get(Calendar.YEAR) % 100, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), 0};
        for (int field : fields) {
            out.write((field % 10) << 4 | field / 10);
        }
        byte[] userData = GsmAlphabet.stringToGsm7BitPacked(text);
        out.write(userData, 0, userData.length);
        return out.toByteArray();
    }
}
