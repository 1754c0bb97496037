/*
 * Shows the device call history, one row per phone number, and lets the user tick which numbers
 * should be blocked. FetchTask reads the shared call history from GlobalContentManager, removes
 * repeated numbers, and ticks each row whose number Block_CallsDAO already stores;
 * populateContents then shows the list or a "No history yet" message. Typing in the search box
 * narrows the visible list, which is rebuilt from the full list. The Add button or the Done menu
 * item runs LoadCallLoglistTask, which writes every tick to the block table and returns RESULT_OK.
 * While the screen is in the foreground, the CUSTOM_INTENT broadcast adds the newest call to the
 * list.
 */
package design.template.cmb.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rengwuxian.materialedittext.MaterialEditText;

import design.template.cmb.Database.DAO.Block_CallsDAO;
import design.template.cmb.Database.Model.Block_Calls;
import design.template.cmb.Database.Model.Call_History;
import design.template.cmb.R;
import design.template.cmb.adapter.CallLogsAdapter;
import design.template.cmb.manager.GlobalContentManager;
import design.template.cmb.util.AppConstants;

import java.util.ArrayList;

public class CallLogsActivity extends AppCompatActivity
{

    private Context mContext;
    private ListView mListView;
    private CallLogsAdapter mCallLogsAdapter;
    /**
     * Broadcast action that CallRec listens for while the activity is resumed; each broadcast adds
     * one call to the adapter.
     */
    public static final String CUSTOM_INTENT = "design.template.cmb.nonblocked_call_received";
    /**
     * Rows currently shown; filterList rebuilds it from mOriginalList on each search change.
     */
    private ArrayList<Call_History> mItemsList;
    private TextView mNoFoundTextview;
    private Button mAdd, mCancel;
    private ProgressDialog mProgressDialog;
    private RelativeLayout mRootLayout;
    private RelativeLayout mTitleBarView;
    private Call_History mItem;
    private int mCurrentSelectedPosition;
    private MaterialEditText ed_search;
    /**
     * Full deduplicated history, filled once by FetchTask; saving always reads this list, never
     * the filtered one.
     */
    private ArrayList<Call_History> mOriginalList;
    /**
     * Used only for call_listener, registered in onResume and unregistered in onPause so the pair
     * stays balanced.
     */
    private final IntentFilter intentFilter = new IntentFilter(CUSTOM_INTENT);
    private CallRec call_listener = new CallRec();
    private ActionBrodcastListener mActionBroadcastReceiver;
    private FetchTask mFetchTask;
    private LoadCallLoglistTask mLoadCallLoglistTask;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calls_log_layout);
        setCustomActionBar();
        mContext = this;
        // The caller sees RESULT_CANCELED unless a save succeeds and LoadCallLoglistTask replaces
        // it with RESULT_OK.
        setResult(RESULT_CANCELED);
        initsView();
        setTheme();
        // Must run after initsView, because FetchTask fills the lists and shows the progress
        // dialog that are created there.
        startLoadTask();

        AdView mAdView = (AdView) findViewById(R.id.bottom_ads_view);
        AdRequest adRequest = new AdRequest.Builder()
          .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Looks up the root and title bar layouts once and keeps them; a later theme broadcast finds
     * them already set and does nothing more.
     */
    private void setTheme()
    {
        if (mRootLayout == null)
        {
            mRootLayout = (RelativeLayout) findViewById(R.id.rootview);
        }
        if (mTitleBarView == null)
        {
            mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
        }


    }

    private void initsView()
    {

        // Listens for theme changes for the whole life of the activity; onDestroy unregisters it.
        mActionBroadcastReceiver = new ActionBrodcastListener();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.UPDATE_BACKGROUND_THEME);
        registerReceiver(mActionBroadcastReceiver, intentFilter);

        mItemsList = new ArrayList<Call_History>();
        mOriginalList = new ArrayList<Call_History>();
        ed_search = (MaterialEditText) findViewById(R.id.ed_search);
        ed_search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // Filters on every keystroke, so deleting the text back to empty shows all rows
                // again.
                filterList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setOnItemClickListener(mItemClickListener);
        hideSoftKeyboard();
        mNoFoundTextview = (TextView) findViewById(R.id.no_vendorfound_textview);
        mAdd = (Button) findViewById(R.id.add_button);
        mCancel = (Button) findViewById(R.id.set_button);
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);
        mCurrentSelectedPosition = 0;
        mAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Add saves only when at least one row is ticked; Done in the menu also saves when
                // nothing is ticked, which unblocks every listed number.
                if (mCallLogsAdapter != null)
                {

                    ArrayList<Call_History> arrayList = mCallLogsAdapter.getSelectedCallList();
                    if (arrayList != null && arrayList.size() > 0)
                    {

                        startCallLoglistTask();

                    }
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CallLogsActivity.this.finish();
            }
        });
    }

    // filter list
    private void filterList(String query_text)
    {

        // Rebuilds the visible list from the full one. For example, with the query "jo", a row
        // named "John" matches by name, and a row numbered "5550123" matches the query "012".
        mItemsList.clear();
        for (Call_History call_log : mOriginalList)
        {
            // The name is compared without regard to case, but the number is compared as typed; an
            // empty query matches every row because indexOf("") returns 0.
            if (call_log.getName().toLowerCase().indexOf(query_text.toLowerCase()) != -1 || call_log.getNumber().indexOf(query_text) != -1)
            {
                mItemsList.add(call_log);
            }
            mCallLogsAdapter.notifyDataSetChanged();
        }

    }

    // add all current selected contents in db
    private void startCallLoglistTask()
    {
        // Cancels any save still running before a new one starts, so at most one save task is held
        // at a time.
        if (mLoadCallLoglistTask != null)
        {
            mLoadCallLoglistTask.cancel(true);
            mLoadCallLoglistTask = null;
        }

        // Passes the full list, so ticks on rows hidden by the current search are saved too.
        mLoadCallLoglistTask = new LoadCallLoglistTask(mOriginalList);
        mLoadCallLoglistTask.execute();
    }

    // load all call logs into list
    private void startLoadTask()
    {
        if (mFetchTask != null)
        {
            mFetchTask.cancel(true);
            mFetchTask = null;
        }
        mFetchTask = new FetchTask();
        mFetchTask.execute();
    }

    // populate call logs
    private void populateContents()
    {

        // The adapter is made only when there is something to show; with an empty history
        // mCallLogsAdapter stays null, and Add, Done and CallRec all check for that.
        if (mItemsList != null && mItemsList.size() > 0)
        {

            if (mCallLogsAdapter == null)
            {
                mCallLogsAdapter = new CallLogsAdapter(mContext);
            }
            mNoFoundTextview.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mCallLogsAdapter.setList(mItemsList);
            mListView.setAdapter(mCallLogsAdapter);

        }
        else
        {
            mNoFoundTextview.setText("No history yet");
            mNoFoundTextview.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onDestroy()
    {

        // Cancels both tasks and nulls mContext; the tasks' onPostExecute checks mContext, so a
        // task finishing after this point leaves the views alone.
        if (mContext != null)
        {

            if (mFetchTask != null)
            {
                mFetchTask.cancel(true);
                mFetchTask = null;
            }
            if (mActionBroadcastReceiver != null)
            {
                mContext.unregisterReceiver(mActionBroadcastReceiver);
                mActionBroadcastReceiver = null;
            }
            if (mLoadCallLoglistTask != null)
            {
                mLoadCallLoglistTask.cancel(true);
                mLoadCallLoglistTask = null;
            }
            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }
            mNoFoundTextview = null;
            mAdd = null;
            mCancel = null;
            mListView = null;
            mRootLayout = null;
            mTitleBarView = null;
            mContext = null;
            super.onDestroy();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.theme_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Done saves whenever the full list is not empty, whether or not any row is ticked.
        if (item.getItemId() == R.id.done)
        {
            if (mCallLogsAdapter != null)
            {

                if (mOriginalList != null && mOriginalList.size() > 0)
                {
                    startCallLoglistTask();
                }
            }
            return true;
        }
        else if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class CallRec extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (mCallLogsAdapter != null)
            {
                // Takes the first entry of the shared call history and hands it to the adapter.
                mCallLogsAdapter.addNewCall(GlobalContentManager.getInstance().getCallHistory().get(0));
            }
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> adpView, View view, int postion, long id)
        {
            hideSoftKeyboard();
            if (adpView != null)
            {
                // Flips the row's tick; nothing is written to the database until a save runs.
                mCurrentSelectedPosition = postion;
                mItem = mCallLogsAdapter.getItem(postion);
                if (mItem.isSelected())
                {
                    mItem.setIsSelected(false);
                }
                else
                {
                    mItem.setIsSelected(true);
                }
                mCallLogsAdapter.notifyDataSetChanged();
            }

        }
    };


    // initialize actionbar with custom title

    private void setCustomActionBar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Call Logs");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Clears the toolbar's own icon and then turns on the home-as-up button, whose press
        // onOptionsItemSelected handles as finish.
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public class LoadCallLoglistTask extends AsyncTask<Void, Void, Boolean>
    {

        private final ArrayList<Call_History> list;

        public LoadCallLoglistTask(ArrayList<Call_History> item)
        {
            this.list = item;

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {

            try
            {

                // Makes the block table match the ticks: a ticked number is added if missing and
                // an unticked one is deleted if present. For example, if A is ticked and new while
                // B is unticked and stored, then A is added, B is removed, and stored numbers that
                // are still ticked are left as they are.
                for (int i = 0; i < list.size(); i++)
                {

                    if (list.get(i).isSelected())
                    {
                        if (!Block_CallsDAO.isExist(list.get(i).getNumber()))
                        {
                            // Stores the number and name with the current time in milliseconds.
                            Block_CallsDAO.addBlock_Calls(new Block_Calls(list.get(i).getNumber(), list.get(i).getName(), System.currentTimeMillis()));
                        }
                    }
                    else
                    {
                        if (Block_CallsDAO.isExist(list.get(i).getNumber()))
                        {
                            Block_CallsDAO.deleteBlock_Calls(list.get(i).getNumber());
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // The first exception ends the loop; rows handled before it keep the changes
                // already written.
                e.printStackTrace();
                return false;

            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success)
        {
            if (mContext != null)
            {

                super.onPostExecute(success);
                mProgressDialog.dismiss();

                // A failed save keeps the screen open with its ticks, so Done can be tried again.
                if (success)
                {
                    // Only a complete save reports RESULT_OK and closes the screen.
                    setResult(RESULT_OK);
                    CallLogsActivity.this.finish();
                }
            }
        }

    }

    public class FetchTask extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {

            try
            {
                // Fills the shown list and then the full list with the same objects, so a tick set
                // on a row in one list is seen in the other.
                mItemsList.addAll(getUnDuplicatedList(GlobalContentManager.getInstance().getCallHistory()));
                mOriginalList.addAll(mItemsList);

                for (Call_History callLog : mItemsList)
                {
                    // Each row starts ticked exactly when its number is already in the block
                    // table, so saving without changes leaves the table as it is.
                    callLog.setIsSelected(Block_CallsDAO.isExist(callLog.getNumber()));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success)
        {
            if (mContext != null)
            {
                super.onPostExecute(success);
                mProgressDialog.dismiss();
                // A partly read list is not shown, so a save cannot unblock numbers whose state
                // was never read.
                if (!success)
                {
                    mItemsList.clear();
                    mOriginalList.clear();
                }
                populateContents();
            }
        }


        /**
         * Return the call list keeping only the first entry for each number
         */
        private ArrayList<Call_History> getUnDuplicatedList(ArrayList<Call_History> list)
        {

            // Keeps the first entry for each number and drops later ones; numbers [A, B, A, C]
            // give [A, B, C]. Each entry is checked against every kept entry, so the work grows
            // with the square of the list size.
            ArrayList<Call_History> UniqueList = new ArrayList<>();


            for (Call_History temp : list)
            {

                boolean found = false;

                for (Call_History temp1 : UniqueList)
                {

                    // Numbers must match exactly as strings, so the same line written in two
                    // formats gives two rows.
                    if (temp1.getNumber().equals(temp.getNumber()))
                    {

                        found = true;

                        break;
                    }

                }
                if (!found)
                {
                    UniqueList.add(temp);
                }
            }
            return UniqueList;
        }
    }


    public class ActionBrodcastListener extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reacts only to the theme update action it was registered for.
            if (intent.getAction().equals(AppConstants.UPDATE_BACKGROUND_THEME))
            {
                setTheme();

            }
        }


    }

    // listen for non-blocked calls while the activity is in the foreground
    @Override
    protected void onResume()
    {
        super.onResume();
        // Registered here and unregistered in onPause, so new calls are added only while the
        // screen is in the foreground.
        registerReceiver(call_listener, intentFilter);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Unregister while the activity is not in the foreground.
        unregisterReceiver(call_listener);
        hideSoftKeyboard();
    }

    //hide keyboard while if softkeys are open
    private void hideSoftKeyboard()
    {

        // Needs a focused view for its window token; when nothing has focus, no keyboard is
        // hidden.
        View view = this.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
