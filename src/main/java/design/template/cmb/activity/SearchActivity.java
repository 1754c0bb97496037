/*
 * Lets the user find numbers in contacts, call logs and message logs, either by typing text or by
 * picking a day or month with a call or message source, and then act on a result by calling it,
 * texting it or toggling its block-list entry. Typing starts a Searching task that filters the
 * three lists from the GlobalContentManager singleton, merges them and drops repeated numbers. The
 * date button starts a FetchSearchTask that keeps only call or message rows from the picked date.
 * Both paths write mItemsList and hand it to the shared SearchListAdapter, and the option dialog
 * reads the tapped row from mItemsList by position, so the two must stay in step. onDestroy clears
 * mContext, and both tasks check it before touching views.
 */
package design.template.cmb.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;

import design.template.cmb.Database.DAO.Block_CallsDAO;
import design.template.cmb.Database.Model.Block_Calls;
import design.template.cmb.Database.Model.Call_Logs;
import design.template.cmb.Database.Model.Contacts;
import design.template.cmb.Database.Model.Message_Logs;
import design.template.cmb.Database.Model.Number_Record;
import design.template.cmb.R;
import design.template.cmb.adapter.ListViewBlacklistDialogAdapter;
import design.template.cmb.adapter.SearchListAdapter;
import design.template.cmb.manager.GlobalContentManager;
import design.template.cmb.model.SearchItem;
import design.template.cmb.util.AppConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class SearchActivity extends AppCompatActivity {

    private Context mContext;
    private RelativeLayout mTitleBarView;
    private RelativeLayout mRootLayout;
    private Calendar mCalendar;
    private Dialog mCustomDialog;
    private RelativeLayout mContentsView, rootview;
    private ImageView mDownArrowImageview;

    private RelativeLayout mDateMonthParentview;

    private TextView mToDateTextview;

    private TextView mFromDateTextview;

    /**
     * Starting date for both pickers. It is read once in initViews and no pick changes it, so each
     * picker reopens on the day the screen was created.
     */
    private int mYear;

    private int mMonth;

    private int mDay;

    private Button mSearchButton;
    private ActionBrodcastListener mActionBroadcastReceiver;
    private ImageView mCallCbImageview;
    private ImageView mMsgCbImageview;

    private FetchSearchTask mFetchSearchTask;
    /**
     * Flipped by the call checkbox image and copied into each FetchSearchTask when it starts, so a
     * toggle during a running search does not affect that search.
     */
    private boolean isCallCheck;

    private ArrayList<Call_Logs> mCallLogsList;

    private ArrayList<Message_Logs> mMessageLogs;

    private ListView mListView;

    private TextView mNoFoundTextview;
    /**
     * Rows currently shown in mListView. showContactOptions indexes it with the tapped position,
     * so it must be replaced together with the adapter's list, as both tasks do.
     */
    private ArrayList<SearchItem> mItemsList;
    private ProgressDialog mProgressDialog;
    private Toolbar toolbar;
    /**
     * Three option labels shared by every option dialog; the third label is swapped each time a
     * dialog opens.
     */
    private ArrayList<String> dialog_choices;
    private ListViewBlacklistDialogAdapter adapter;
    private ListView dialog_list_view;
    MaterialEditText searchView;

    private SearchListAdapter searchListAdapter;
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adpView, View view, int position, long id) {

        }
    };
    private boolean isMessageCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        setCustomActionBar();
        // mContext also serves as an alive flag: onDestroy clears it, and the tasks' onPostExecute
        // skip view updates when it is null.
        this.mContext = this;
        dialog_choices = new ArrayList<String>();
        dialog_choices.add("Call");
        dialog_choices.add("Message");
        dialog_choices.add("Delete From Block List");


        // Created before any task can start, because both task types show and dismiss this single
        // dialog.
        mProgressDialog = new ProgressDialog(mContext);
        mListView = (ListView) findViewById(R.id.list_view);
        initViews();
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        // Tapping empty space on the root view hides the keyboard opened for the search field.
        rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                hideSoftKeyboard();
                showContactOptions(position);
            }
        });
        // Created here so Searching.onPostExecute can use it without a null check.
        searchListAdapter = new SearchListAdapter(mContext);
        mProgressDialog.setMessage("Searching...");
        searchView = (MaterialEditText) findViewById(R.id.ed_search);

        searchView.setHint("Search in name or phone number");
        searchView.requestFocus();
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change starts a new task and does not cancel the earlier ones. Tasks
                // started with execute() run one after another on one background thread, so the
                // result for the last keystroke is applied last. Trimming makes "  " search with
                // the empty string, which matches every row.
                new Searching(s.toString().trim()).execute();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    /**
     * Builds and shows the option dialog for row index of mItemsList. Dialog positions 0, 1 and 2
     * map to call, message and block toggle, and the dialog's list is rebuilt from dialog_choices
     * every time.
     */
    private void showContactOptions(final int index) {
        View _dialogView = LayoutInflater.from(mContext).inflate(R.layout.search_item_dialog, null);
        AlertDialog.Builder _alertDialogBuilder = new AlertDialog.Builder(mContext);
        _alertDialogBuilder.setView(_dialogView);
        RelativeLayout layout = (RelativeLayout) _dialogView.findViewById(R.id.title_bar_view);
        dialog_list_view = (ListView) _dialogView.findViewById(R.id.black_list_view_dialog);


        // Created before the click listener is attached so that each branch can dismiss it.
        final AlertDialog _alertDialog = _alertDialogBuilder.create();

        dialog_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        _alertDialog.dismiss();
                        // ACTION_CALL places the call directly instead of opening the dialer, and
                        // it needs the CALL_PHONE permission; without it the option does nothing.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // Uses the number of the row that was tapped in the result list, captured
                        // as index when this dialog was built.
                        callIntent.setData(Uri.parse("tel:" + mItemsList.get(index).getPhone()));
                        if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                            startActivity(callIntent);
                        break;
                    case 1:
                        _alertDialog.dismiss();
                        // The messaging app is chosen by this MIME type, and the address and
                        // sms_body extras prefill the recipient and the text.
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.putExtra("sms_body", "Reply");
                        sendIntent.putExtra("address", mItemsList.get(index).getPhone());
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        startActivity(sendIntent);
                        break;
                    case 2:
                        // The block state is checked again at click time rather than taken from
                        // the label, so the action matches the block list as it is now.
                        if (Block_CallsDAO.isExist(mItemsList.get(index).getPhone())) {
                            Block_CallsDAO.deleteBlock_Calls(mItemsList.get(index).getPhone());
                            Toast.makeText(getApplicationContext(), "Deleted from block list", Toast.LENGTH_LONG).show();
                        } else {
                            // Stores the row's number and name together with the current time in
                            // milliseconds.
                            Block_CallsDAO.addBlock_Calls(new Block_Calls(mItemsList.get(index).getPhone(), mItemsList.get(index).getName(), System.currentTimeMillis()));
                            Toast.makeText(getApplicationContext(), "Added to block list", Toast.LENGTH_LONG).show();
                        }
                        _alertDialog.dismiss();
                        break;
                }
            }
        });
        // The third option toggles depending on whether the number is already blocked
        if (Block_CallsDAO.isExist(mItemsList.get(index).getPhone())) {
            // Removing and then appending keeps exactly three entries, in the order the click
            // switch above expects.
            dialog_choices.remove(2);
            dialog_choices.add("Delete from block list");
        } else {
            dialog_choices.remove(2);
            dialog_choices.add("Add to block list");
        }

        adapter = new ListViewBlacklistDialogAdapter(dialog_choices, mContext);
        dialog_list_view.setAdapter(adapter);

        // show alert dialog
        _alertDialog.show();


    }

    /**
     * Runs on the Searching background thread. Contacts are scanned first, then calls, then
     * messages, and getUnDuplicatedList keeps the first row for each number, so a saved contact
     * shows the contact's name and date. Example: contact "Ann" with 555 plus a call from 555
     * gives one item, the contact's.
     */
    private ArrayList<SearchItem> performSearching(String filter) {
        ArrayList<SearchItem> result = new ArrayList<>();

        searchInContacts(result, filter);

        searchInCalls(result, filter);

        searchInMessages(result, filter);

        return getUnDuplicatedList(result);
    }

    private void searchInMessages(ArrayList<SearchItem> result, String filter) {
        ArrayList<Message_Logs> message_logs = GlobalContentManager.getInstance().getMsgList();
        for (Message_Logs message_log : message_logs) {
            // The number is matched as a case-sensitive substring and the name case-insensitively.
            // For an empty filter indexOf returns 0 on every row, so all rows match.
            if (message_log.getNumber().indexOf(filter) != -1 || message_log.getName().toLowerCase().indexOf(filter.toLowerCase()) != -1) {
                result.add(new SearchItem(message_log.getName(), message_log.getNumber(), message_log.getDate()));
            }
        }
    }

    /**
     * Uses the same matching rule as searchInMessages, applied to the call list.
     */
    private void searchInCalls(ArrayList<SearchItem> result, String filter) {
        ArrayList<Call_Logs> calls = GlobalContentManager.getInstance().getCallList();
        for (Call_Logs call : calls) {
            if (call.getNumber().indexOf(filter) != -1 || call.getName().toLowerCase().indexOf(filter.toLowerCase()) != -1) {
                result.add(new SearchItem(call.getName(), call.getNumber(), call.getDate()));

            }
        }
    }

    /**
     * Uses the same matching rule, applied to the contact list. Contacts are scanned first, so
     * their entries win the duplicate check.
     */
    private void searchInContacts(ArrayList<SearchItem> result, String filter) {
        ArrayList<Contacts> contacts = GlobalContentManager.getInstance().getContactsList();
        for (Contacts contact : contacts) {
            if (contact.getNumber().indexOf(filter) != -1 || contact.getName().toLowerCase().indexOf(filter.toLowerCase()) != -1) {
                result.add(new SearchItem(contact.getName(), contact.getNumber(), contact.getDate()));
            }
        }
    }

    /**
     * Keeps the first item for each phone number, using exact string equality. Each item is
     * compared with every item already kept, so the cost grows with the square of the result
     * count. Numbers written differently, such as with and without a country prefix, count as
     * different numbers.
     */
    private ArrayList<SearchItem> getUnDuplicatedList(ArrayList<SearchItem> result) {
        ArrayList<SearchItem> list = new ArrayList<>();
        for (SearchItem searchItem : result) {
            boolean isExist = false;
            for (SearchItem addedItem : list) {
                if (addedItem.getPhone().equals(searchItem.getPhone())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                list.add(searchItem);
            }
        }
        return list;
    }


    /**
     * Looks up the root and title bar views only while their fields are null; later calls reuse
     * the cached views.
     */
    private void setTheme() {

        if (mRootLayout == null) mRootLayout = (RelativeLayout) findViewById(R.id.rootview);
        if (mTitleBarView == null) mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);


    }


    /**
     * Caches the date-search views by id, so it must run after setContentView has inflated
     * search_layout.
     */
    private void initViews() {
        mContentsView = (RelativeLayout) findViewById(R.id.contents_view);
        mDownArrowImageview = (ImageView) findViewById(R.id.down_arrow_imageview);
        mDateMonthParentview = (RelativeLayout) findViewById(R.id.date_month_parent_view);
        mFromDateTextview = (TextView) findViewById(R.id.from_date_textview);
        mToDateTextview = (TextView) findViewById(R.id.to_date_textview);
        mCallCbImageview = (ImageView) findViewById(R.id.call_cb_imageview);
        mMsgCbImageview = (ImageView) findViewById(R.id.msg_cb_imageview);
        mSearchButton = (Button) findViewById(R.id.search_button);
        mNoFoundTextview = (TextView) findViewById(R.id.no_vendorfound_textview);

        // The pickers open on today.
        mCalendar = Calendar.getInstance();
        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Dispatches clicks on the date-search views by id. Each case opens a picker, toggles a
     * checkbox, animates the panel or starts a search.
     */
    public void viewClickHandler(View view) {
        switch (view.getId()) {

            case R.id.search_button:

                // Each text view shows its placeholder string until its picker sets a date, so a
                // view that still contains the placeholder is not in use. Each picker resets the
                // other view to its placeholder, so normally only one of the two starts a search.
                // If both did start one, the second call would cancel the first.
                String searchByDate = mFromDateTextview.getText().toString();
                String searchBymonthYear = mToDateTextview.getText().toString();
                if (!searchByDate.contains(getString(R.string.search_by_date))) {
                    startSearchTask(searchByDate, isCallCheck, isMessageCheck);

                }
                if (!searchBymonthYear.contains(getString(R.string.search_by_monthyear))) {
                    startSearchTask(searchBymonthYear, isCallCheck, isMessageCheck);
                }


                break;
            case R.id.from_date_textview:
                searchBydate();
                break;
            case R.id.to_date_textview:
                searchByMonthYear();
                break;
            case R.id.call_cb_imageview:
                switchCallCheckbox();
                break;
            case R.id.msg_cb_imageview:
                switchMsgCheckbox();
                break;
            case R.id.down_arrow_imageview:
                // The panel's visibility decides the direction: a visible panel slides up and
                // hides, otherwise it slides down and shows.
                if (mDateMonthParentview.getVisibility() == View.VISIBLE) {
                    startSlideUpAnimation(mContentsView);
                } else {
                    startSlideDownAnimation(mContentsView);
                }
                break;

        }
    }


    /**
     * Opens a day picker and writes the pick as day, month name and year. Example: day 5, month
     * index 2, year 2021 gives "5-" + MONTH[2] + "-2021", the same form keepPickedDate rebuilds
     * from each row.
     */
    private void searchBydate() {
        DatePickerDialog dp = new DatePickerDialog(SearchActivity.this, new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                mFromDateTextview.setText(dayOfMonth + "-" + AppConstants.MONTH[monthOfYear] + "-" + year);
                // Resetting the month view to its placeholder makes the next search use only the
                // day.
                mToDateTextview.setText(getString(R.string.search_by_monthyear));


            }

        }, mYear, mMonth, mDay);
        dp.show();
    }


    private void searchByMonthYear() {
        showDateDialog(getString(R.string.select_month), null, getString(R.string.ok), getString(R.string.cancel), false);


    }

    private void showDateDialog(String title, String message, String okText, String cancelText, final boolean singleButtonEnabled) {
        DatePickerDialog dp = new DatePickerDialog(SearchActivity.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                // The day is dropped here, so keepPickedDate later matches any day of that month.
                mToDateTextview.setText(AppConstants.MONTH[monthOfYear] + "-" + year);
                mFromDateTextview.setText(getString(R.string.search_by_date));

            }
        }, mYear, mMonth, mDay);
        dp.show();
    }


    /**
     * Flips the flag and redraws its checkbox image; the flag only affects the next search that is
     * started.
     */
    private void switchMsgCheckbox() {
        isMessageCheck = !isMessageCheck;
        populateMessageContent();
    }

    private void switchCallCheckbox() {
        isCallCheck = !isCallCheck;
        populateCallContent();
    }

    /**
     * Shows the checked image or the empty box image to match isCallCheck.
     */
    private void populateCallContent() {

        if (isCallCheck) {
            mCallCbImageview.setImageResource(R.drawable.ic_checked);
        } else {
            mCallCbImageview.setImageResource(R.drawable.ic_checkbox);
        }


    }

    private void populateMessageContent() {

        if (isMessageCheck) {
            mMsgCbImageview.setImageResource(R.drawable.ic_checked);
        } else {
            mMsgCbImageview.setImageResource(R.drawable.ic_checkbox);
        }


    }

    /**
     * Cancels any running date search before starting the new one. A cancelled AsyncTask runs
     * onCancelled instead of onPostExecute, so only the newest result reaches the views, and the
     * new task dismisses the shared progress dialog. Callers pass boolean fields here, so the
     * Boolean arguments are never null when they are unboxed.
     */
    private void startSearchTask(String date, Boolean isCalls, Boolean isMessageCheck) {
        if (mFetchSearchTask != null) {

            mFetchSearchTask.cancel(true);
            mFetchSearchTask = null;
        }
        mFetchSearchTask = new FetchSearchTask(date, isCalls, isMessageCheck);
        mFetchSearchTask.execute();


    }

    /**
     * Runs on the main thread after a date search. Each FetchSearchTask branch sets the other list
     * to null, so both lists are never non-null together, and the else branch reads messages only
     * when calls are null. With no rows it shows the not-found text and slides the date panel back
     * into view for another pick.
     */
    private void populateSearchContents() {

        if ((mCallLogsList != null && mCallLogsList.size() > 0) || (mMessageLogs != null && mMessageLogs.size() > 0)) {
            mItemsList = new ArrayList<SearchItem>();
            if (mCallLogsList != null) {
                for (Call_Logs call_logs : mCallLogsList) {
                    mItemsList.add(new SearchItem(call_logs.getName(), call_logs.getNumber(), call_logs.getDate()));
                }
            } else {
                for (Message_Logs message_logs : mMessageLogs) {
                    mItemsList.add(new SearchItem(message_logs.getName(), message_logs.getNumber(), message_logs.getDate()));
                }
            }
            if (searchListAdapter == null) {
                searchListAdapter = new SearchListAdapter(mContext);
            }
            mNoFoundTextview.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            searchListAdapter.setList(mItemsList);
            mListView.setAdapter(searchListAdapter);


        } else {
            mNoFoundTextview.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            startSlideDownAnimation(mContentsView);
        }

    }

    /**
     * Moves the view from one full height of itself above its place (-1.0 relative to self) down
     * to its place. The panel is made visible at the start so it slides in, and the arrow switches
     * to the up icon at the end.
     */
    private void startSlideDownAnimation(ViewGroup view) {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(AppConstants.ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mDateMonthParentview.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDateMonthParentview.setVisibility(View.VISIBLE);
                mDownArrowImageview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_action_arrow_top));
            }
        });
        set.addAnimation(animation);

        view.startAnimation(set);

    }

    /**
     * Moves the view from its place to one height of itself above. A TranslateAnimation does not
     * change the layout, so the panel is set GONE only when the motion ends, and then the arrow
     * switches to the down icon.
     */
    private void startSlideUpAnimation(final ViewGroup view) {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(AppConstants.ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mDateMonthParentview.setVisibility(View.VISIBLE);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDateMonthParentview.setVisibility(View.GONE);
                mDownArrowImageview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_action_arrow_bottom));


            }
        });
        set.addAnimation(animation);

        view.startAnimation(set);

    }

    /**
     * Releases the dialog, the receiver and the view references, and clears mContext, which both
     * tasks check before touching views.
     */
    @Override
    public void onDestroy() {
        if (mContext != null) {
            if (mCustomDialog != null) {
                mCustomDialog.dismiss();
                mCustomDialog = null;
            }

            if (mActionBroadcastReceiver != null) {
                mContext.unregisterReceiver(mActionBroadcastReceiver);
                mActionBroadcastReceiver = null;
            }
            // A search still running would leave its dialog showing.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            // A task that finishes after this point sees mContext as null and returns before it
            // reaches these nulled views.
            mFromDateTextview = null;
            mToDateTextview = null;
            mNoFoundTextview = null;
            mListView = null;
            mCallCbImageview = null;
            mMsgCbImageview = null;
            mDownArrowImageview = null;
            mSearchButton = null;
            mDateMonthParentview = null;
            mContentsView = null;

            mContext = null;
            super.onDestroy();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in setCustomActionBar; selecting it closes
        // this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Must run after setContentView, because the toolbar is found in the inflated layout. It must
     * also run before getSupportActionBar is used, because that returns this toolbar only after
     * setSupportActionBar.
     */
    private void setCustomActionBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Search");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(null);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Uses the window token of the focused view; when no view has focus, nothing is hidden.
     */
    private void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard whenever this screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideSoftKeyboard();
    }

    /**
     * Date search: filters one source list to the picked date off the main thread, then calls
     * populateSearchContents. It writes mCallLogsList and mMessageLogs from the background thread,
     * and the main thread reads them only after that work ends, in onPostExecute.
     */
    public class FetchSearchTask extends AsyncTask<Void, Void, Boolean> {

        private String date;
        private boolean isCallCheck;
        private boolean isMessageCheck;

        public FetchSearchTask(String date, Boolean isCallCheck, Boolean isMessageCheck) {

            this.date = date;
            this.isCallCheck = isCallCheck;
            this.isMessageCheck = isMessageCheck;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();

        }

        @Override
        protected Boolean doInBackground(Void... arg0) {

            try {
                // Calls take priority when both boxes are checked. With neither box checked, both
                // lists keep whatever the previous search left in them.
                if (isCallCheck) {

                    mCallLogsList = GlobalContentManager.getInstance().getCallList();
                    keepPickedDate(mCallLogsList);
                    mMessageLogs = null;

                } else if (isMessageCheck) {
                    mMessageLogs = GlobalContentManager.getInstance().getMsgList();
                    keepPickedDate(mMessageLogs);
                    mCallLogsList = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // onPostExecute shows the lists as they stand, whatever value is returned here.
                return false;
            }
            return true;
        }

        /**
         * Keeps the rows of the picked day or month, written in the pickers' form ("5-March-2021"
         * or "March-2021") in the phone's time zone.
         */
        private void keepPickedDate(ArrayList<? extends Number_Record> rows) {
            // One Calendar in the default time zone is reused for every row, so a row near
            // midnight can fall on a different day than it would in UTC.
            Calendar calendar = Calendar.getInstance();
            for (Iterator<? extends Number_Record> iterator = rows.iterator(); iterator.hasNext(); ) {
                calendar.setTimeInMillis(iterator.next().getDate());
                String monthYear = AppConstants.MONTH[calendar.get(Calendar.MONTH)] + "-" + calendar.get(Calendar.YEAR);
                // A row is kept only if its month form or its day-month form equals date exactly.
                // The day has no leading zero, which matches how the picker writes it. Example: a
                // row on day 5 of month index 2 in 2021 builds MONTH[2] + "-2021" and "5-" +
                // MONTH[2] + "-2021"; a pick of that day keeps the row, and a pick of day 6
                // removes it.
                if (!date.equals(monthYear) && !date.equals(calendar.get(Calendar.DAY_OF_MONTH) + "-" + monthYear)) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that removing from the list inside a for-each loop would raise.
                    iterator.remove();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Skips all view work once onDestroy has run, because the fields it would touch are
            // then null.
            if (mContext != null) {
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                populateSearchContents();

            }
        }
    }

    /**
     * When it receives an intent whose action equals UPDATE_BACKGROUND_THEME, it runs setTheme
     * again. onDestroy unregisters it if the field is set.
     */
    public class ActionBrodcastListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.UPDATE_BACKGROUND_THEME)) {
                setTheme();
            }
        }

    }

    /**
     * Text search: runs performSearching off the main thread, then puts the merged and
     * de-duplicated items into the list view.
     */
    private class Searching extends AsyncTask<Void, Void, Void> {
        String filter;
        /**
         * Written by doInBackground and read in onPostExecute. AsyncTask makes the write from the
         * background thread visible to the main thread.
         */
        ArrayList<SearchItem> list;

        public Searching(String filter) {
            this.filter = filter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (mContext != null) {

                super.onPostExecute(aVoid);
                mProgressDialog.dismiss();
                mItemsList = list;
                // A date search that found nothing hid the list behind the not-found text.
                mNoFoundTextview.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                searchListAdapter.setList(mItemsList);
                mListView.setAdapter(searchListAdapter);
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            list = performSearching(filter);

            return null;
        }
    }
}
