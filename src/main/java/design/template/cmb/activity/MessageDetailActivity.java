/*
 * Shows one call-log or message-log entry passed in through intent extras, with its date, its name
 * or number and, for messages, its text. The user can reply by SMS, call, or delete, either from
 * the on-screen buttons or from the toolbar menu, and both paths build the same intents or open
 * the same confirmation dialog. Confirming starts DeleteMessageTask, which deletes through the DAO
 * off the main thread and finishes the activity with RESULT_OK on success. onCreate fills
 * mCall_LogsItem or mMessage_LogsItem and clears the other, and the task picks its DAO by which
 * one is non-null. A receiver registered in initViews and unregistered in onDestroy re-runs
 * setTheme on theme broadcasts.
 */
package design.template.cmb.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import design.template.cmb.Database.DAO.Call_LogsDAO;
import design.template.cmb.Database.DAO.Message_LogsDAO;
import design.template.cmb.Database.Model.Call_Logs;
import design.template.cmb.Database.Model.Message_Logs;
import design.template.cmb.R;
import design.template.cmb.model.CallMessageItem;
import design.template.cmb.util.AppConstants;

public class MessageDetailActivity extends AppCompatActivity {
    private Context mContext;
    private RelativeLayout mTitleBarView;
    private View mTabsBar;
    private TextView mTitle;
    private TextView mDateTextview;
    private TextView mNumberTextview;
    private TextView mMessageTextview;
    private RelativeLayout mRootLayout;
    private Dialog mCustomDialog;
    private RelativeLayout mRightArrowLayout;
    private RelativeLayout mLeftArrowLayout;
    private boolean isLoadingData;
    /**
     * Holds the latest delete task; startDeleteTask cancels any earlier one before replacing it.
     */
    private DeleteMessageTask mDeleteTask;
    /**
     * Built once in initViews and reused by the delete task, which changes its message and shows
     * and dismisses it.
     */
    private ProgressDialog mProgressDialog;
    private int mPosition;
    private int mCurrentPosition;
    private Message_Logs mMessage_LogsItem;
    /**
     * After onCreate with extras, at most one of these two is non-null, and DeleteMessageTask
     * relies on that to choose between the call and message DAO.
     */
    private Call_Logs mCall_LogsItem;
    private int mFlagList;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_layout);
        // Runs after setContentView because it looks up the toolbar in the inflated layout.
        setCustomActionBar();
        // Must be set before initViews, which builds the ProgressDialog with mContext.
        mContext = this;
        initViews();
        setTheme();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing EXTRA_CALL reads as false, so the entry is then treated as a message.
            boolean isFromCall = bundle.getBoolean(AppConstants.EXTRA_CALL);
            if (isFromCall) {
                // Call entries carry no message text, so mMessageTextview keeps whatever the
                // layout gives it.
                mCall_LogsItem = (Call_Logs) bundle.getSerializable(AppConstants.EXTRA_MESSAGE_ITEMS_STRING);
                mMessage_LogsItem = null;
                mDateTextview.setText(AppConstants.DateConversion.getDate(mCall_LogsItem.getDate()));
                // The name is preferred; an empty or null name falls back to the number, e.g. name
                // "" and number "555" shows "555".
                if (!TextUtils.isEmpty(mCall_LogsItem.getName()))
                    mNumberTextview.setText(mCall_LogsItem.getName());
                else mNumberTextview.setText(mCall_LogsItem.getNumber());
                // phoneNumber is what the reply and call actions later target.
                phoneNumber = mCall_LogsItem.getNumber();
            } else {
                mMessage_LogsItem = (Message_Logs) bundle.getSerializable(AppConstants.EXTRA_MESSAGE_ITEMS_STRING);
                mCall_LogsItem = null;
                mDateTextview.setText(AppConstants.DateConversion.getDate(mMessage_LogsItem.getDate()));
                if (!TextUtils.isEmpty(mMessage_LogsItem.getName()))
                    mNumberTextview.setText(mMessage_LogsItem.getName());
                else mNumberTextview.setText(mMessage_LogsItem.getNumber());
                mMessageTextview.setText(mMessage_LogsItem.getMessage());
                phoneNumber = mMessage_LogsItem.getNumber();
            }

            // Read after initViews reset it to 0; a missing extra also gives 0.
            mCurrentPosition = bundle.getInt(AppConstants.EXTRA_MESSAGE_POSITION);
            // The search title takes precedence over the calls or messages title.
            boolean isFromSearch = bundle.getBoolean(AppConstants.EXTRA_SEARCH);
            if (isFromSearch) mTitle.setText(getString(R.string.search));
            else {
                if (isFromCall)
                    mTitle.setText(getString(R.string.calls));
                else mTitle.setText(getString(R.string.msg));
            }
            updateArrows();
        }
        AdView adView = (AdView) findViewById(R.id.bottom_ads_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setTheme() {

        // Each lookup runs only while the reference is null, so repeated calls from the theme
        // broadcast reuse the cached views.
        if (mRootLayout == null) mRootLayout = (RelativeLayout) findViewById(R.id.rootview);
        if (mTitleBarView == null) mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
        if (mTabsBar == null) mTabsBar = findViewById(R.id.tabs_bar);
    }

    private void setMessageDetails() {

    }

    public void updateArrows() {

    }

    /**
     * An inner class so onReceive can call setTheme on this activity instance.
     */
    public class ActionBrodcastListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the theme-update action triggers setTheme; any other action is ignored.
            if (intent.getAction().equals(AppConstants.UPDATE_BACKGROUND_THEME)) {
                setTheme();
            }
        }

    }

    String phoneNumber;

    private void initViews() {

        // Registered against this activity; onDestroy unregisters the same instance through
        // mContext.
        mActionBroadcastReceiver = new ActionBrodcastListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.UPDATE_BACKGROUND_THEME);
        registerReceiver(mActionBroadcastReceiver, intentFilter);

        mLeftArrowLayout = (RelativeLayout) findViewById(R.id.left_arrow_layout);
        mRightArrowLayout = (RelativeLayout) findViewById(R.id.right_arrow_layout);

        mTitle = (TextView) findViewById(R.id.title);

        mDateTextview = (TextView) findViewById(R.id.date_textview);
        mNumberTextview = (TextView) findViewById(R.id.number_textview);
        mMessageTextview = (TextView) findViewById(R.id.message_textview);
        // Starts with the generic loading text and cannot be cancelled by back or outside taps, so
        // it stays until code dismisses it.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);

        // These defaults apply when no extras arrive; onCreate overwrites mCurrentPosition when a
        // bundle is present.
        mCurrentPosition = 0;
        mPosition = 0;
        isLoadingData = false;
    }

    /**
     * Dispatches on the clicked view's id; ids other than the three listed do nothing.
     */
    public void viewClickHandler(View v) {
        switch (v.getId()) {
            case R.id.msg_layout:
                // An ACTION_VIEW with the mms-sms type opens a messaging app with the number as
                // address and "Reply" prefilled as the body.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.putExtra("sms_body", "Reply"); // sms message to be sent
                sendIntent.putExtra("address", phoneNumber); // phone number to which SMS to be send
                sendIntent.setType("vnd.android-dir/mms-sms");
                startActivity(sendIntent);
                break;
            case R.id.call_layout:
                // ACTION_CALL dials without a confirmation screen, which is why CALL_PHONE is
                // checked first; when it is not granted, nothing happens and no permission request
                // is made.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phoneNumber));
                if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    startActivity(callIntent);
                break;
            case R.id.delete_layout:
                // The final false keeps both OK and Cancel visible.
                showDeleteDialog(getString(R.string.confirmation), getString(R.string.delete_message), getString(R.string.ok), getString(R.string.cancel), false);
                break;
        }
    }

    /**
     * Inflates the shared custom dialog layout, hides its number row and fills the title, message
     * and button texts; with showSingleButton true only the OK button stays visible.
     */
    private void showDeleteDialog(String title_header, String message, String button_txt1, String button_txt2, boolean showSingleButton) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.custom_dialog_view, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(dialogView);
        RelativeLayout layout = (RelativeLayout) dialogView.findViewById(R.id.title_bar_view);
        Button okButton = (Button) dialogView.findViewById(R.id.ok_button);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
        TextView titleTextview = (TextView) dialogView.findViewById(R.id.title_textview);
        TextView messageTextview = (TextView) dialogView.findViewById(R.id.message_textview);
        RelativeLayout number_layout = (RelativeLayout) dialogView.findViewById(R.id.number_layout);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        number_layout.setVisibility(View.GONE);

        if (alertDialog != null) alertDialog.dismiss();

        titleTextview.setText(title_header);
        messageTextview.setText(message);

        if (showSingleButton) {
            okButton.setText(button_txt1);
            cancelButton.setVisibility(View.GONE);
        } else {
            okButton.setText(button_txt1);
            cancelButton.setText(button_txt2);
        }

        // OK starts the delete before closing this dialog; the task then shows its own progress
        // dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startDeleteTask();
                alertDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Each run needs a fresh task because an AsyncTask instance can execute only once;
     * cancel(true) also asks the earlier task's thread to be interrupted.
     */
    private void startDeleteTask() {
        if (mDeleteTask != null) {
            mDeleteTask.cancel(true);
            mDeleteTask = null;
        }
        mDeleteTask = new DeleteMessageTask();
        mDeleteTask.execute();
    }

    private ActionBrodcastListener mActionBroadcastReceiver;

    @Override
    protected void onDestroy() {
        // mContext is the guard for all cleanup below; it is cleared at the end so the delete task
        // can tell the activity is gone.
        if (mContext == null) return;
        if (mActionBroadcastReceiver != null) {
            // Unregistering the exact instance registered in initViews keeps the receiver from
            // outliving the activity.
            mContext.unregisterReceiver(mActionBroadcastReceiver);
            mActionBroadcastReceiver = null;
        }

        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
        // A delete still running would leave its dialog showing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mRootLayout = null;
        mTitleBarView = null;
        mTabsBar = null;

        mTitle = null;

        mDateTextview = null;
        mNumberTextview = null;
        mMessageTextview = null;

        mRightArrowLayout = null;
        mLeftArrowLayout = null;
        // DeleteMessageTask.onPostExecute checks this null to skip UI work after destruction.
        mContext = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message_item_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_call) {

            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            // As with the call button, without CALL_PHONE permission the tap does nothing.
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                startActivity(callIntent);
            return true;

        } else if (id == R.id.action_message) {

            // Builds the same SMS intent as the on-screen message button.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", "Reply"); // sms message to be sent
            sendIntent.putExtra("address", phoneNumber); // phone number to which SMS to be send
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivity(sendIntent);
            return true;

        } else if (id == R.id.action_delete) {

            // Same confirmation as the on-screen delete button, with both buttons shown.
            showDeleteDialog(getString(R.string.confirmation), getString(R.string.delete_message), getString(R.string.ok), getString(R.string.cancel), false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setCustomActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // The toolbar title is blanked here, while the screen title is shown in mTitle from
        // onCreate instead.
        toolbar.setNavigationIcon(null);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Shows the back arrow whose taps onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Runs the delete with no input and returns whether it completed without throwing.
     */
    public class DeleteMessageTask extends AsyncTask<Void, Void, Boolean> {
        private CallMessageItem item;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the generic loading text set in initViews before showing the dialog.
            mProgressDialog.setMessage(getString(R.string.delete_loading));
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Call entries are deleted by number alone, message entries by number and date
                // together.
                if (mCall_LogsItem != null)
                    Call_LogsDAO.deleteCall_Logs(mCall_LogsItem.getNumber());
                else
                    Message_LogsDAO.deleteMessage_Logs(mMessage_LogsItem.getNumber(), mMessage_LogsItem.getDate());
            } catch (Exception e) {
                // Any exception from the DAO becomes false, so the activity stays open and no
                // error is shown.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Returns before touching the dialog or finishing when onDestroy has already run.
            if (mContext == null)
                return;
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (result) {
                // Reports success to the activity that started this one, then closes this screen.
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
