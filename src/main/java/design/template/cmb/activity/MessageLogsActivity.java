/*
 * Shows the numbers from the global message history as a list the user can tick, and saves the
 * ticks to the block-calls table. On create, FetchTask removes duplicate numbers from the history
 * on a background thread, ticks each number already stored as blocked, and then populateContents
 * either binds the adapter or shows the empty-result text. The search box rebuilds mItemsList from
 * mOriginalList, and a tap toggles an entry's tick. Done or Add runs LoadMessagelistTask, which
 * stores each newly ticked number, deletes each unticked number that was stored, and then closes
 * the screen. One receiver listens for theme updates for the whole life of the activity; another
 * listens for new SMS between onResume and onPause.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
import design.template.cmb.Database.Model.Message_History;
import design.template.cmb.R;
import design.template.cmb.adapter.MessageLogsAdapter;
import design.template.cmb.manager.GlobalContentManager;
import design.template.cmb.util.AppConstants;

import java.util.ArrayList;

public class MessageLogsActivity extends AppCompatActivity {
    /**
     * Full de-duplicated list, filled once by FetchTask; filterList draws from it and the save
     * task walks it.
     */
    private ArrayList<Message_History> mOriginalList;
    /**
     * Entries currently shown; FetchTask fills it, then copies the same objects into
     * mOriginalList, so a tick set on an entry is seen through both lists.
     */
    private ArrayList<Message_History> mItemsList;

    private Message_History mItem;


    private Context mContext;
    private Button mAdd, mCancel;
    private ListView mListView;

    private MessageLogsAdapter mMessageLogsAdapter;

    private TextView mNoFoundTextview;


    private LoadMessagelistTask mLoadMessagelistTask;


    private FetchTask mFetchTask;
    private RelativeLayout mRootLayout, mTitleBarView;

    private int mCurrentSelectedPosition;

    private ProgressDialog mProgressDialog;
    private MaterialEditText ed_search;
    /**
     * Action of the new-SMS broadcast; intentFilter below is built from it, so msg_listener hears
     * only this action.
     */
    public static final String CUSTOM_INTENT = "design.template.cmb.sms_received";
    private Toolbar toolbar;

    private final IntentFilter intentFilter = new IntentFilter(MessageLogsActivity.CUSTOM_INTENT);
    private SmsRec msg_listener = new SmsRec();

    /**
     * Registered in initsView and unregistered in onDestroy.
     */
    private ActionBrodcastListener mActionBroadcastReceiver;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_layout);

        // Needs setContentView first, because it looks up the toolbar inside the inflated layout.
        setCustomActionBar();


        mContext = this;
        // Only the save task switches this to RESULT_OK, so any other exit reports cancelled.
        setResult(RESULT_CANCELED);

        // initsView creates mProgressDialog and the list views, which FetchTask shows and fills,
        // so it has to run before startLoadTask.
        initsView();
        setTheme();

        startLoadTask();

        AdView mAdView = (AdView) findViewById(R.id.bottom_ads_view);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

    }

    /**
     * Looks up the root and title bar views only once and keeps them; ActionBrodcastListener calls
     * it again on every theme-update broadcast.
     */
    private void setTheme() {
        if(mRootLayout == null){
            mRootLayout = (RelativeLayout) findViewById(R.id.rootview);
        }
        if(mTitleBarView == null){
            mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
        }
    }

    private void initsView() {

        mActionBroadcastReceiver = new ActionBrodcastListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.UPDATE_BACKGROUND_THEME);
        registerReceiver(mActionBroadcastReceiver, filter);

        mOriginalList = new ArrayList<Message_History>();
        mItemsList = new ArrayList<Message_History>();

        ed_search = (MaterialEditText) findViewById(R.id.ed_search);

        // Only onTextChanged does any work: each edit filters the list again with the full current
        // text.
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterList(s.toString());
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mListView = (ListView)findViewById(R.id.list_view);
        mListView.setOnItemClickListener(mItemClickListener);

        mNoFoundTextview = (TextView)findViewById(R.id.no_vendorfound_textview);
        mAdd = (Button)findViewById(R.id.add_button);
        mCancel = (Button)findViewById(R.id.set_button);


        // Not cancelable, so the user cannot touch the list while a fetch or save is running.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);

        mCurrentSelectedPosition = 0;

        mAdd.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Add needs the adapter to exist and at least one ticked entry, so with nothing
                // ticked the button does nothing.
                if (mMessageLogsAdapter != null) {

                    ArrayList<Message_History> list = mMessageLogsAdapter.getSelectedCallList();

                    if (list != null && list.size() > 0) {
                        startAddBlacklistTask();
                    }
                }


            }
        });

        mCancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Matches the name case-insensitively and the number as a case-sensitive substring, e.g. "jo"
     * keeps "John" and "55" keeps "0155123". Empty text keeps every entry, because indexOf("")
     * returns 0. An entry with a null name can match only by its number.
     */
    private void filterList( String text )
    {
        mItemsList.clear();
        for ( Message_History item : mOriginalList )
        {
            String name = item.getName();
            if( (name != null && name.toLowerCase().indexOf( text.toLowerCase() ) != -1) ||
                    item.getNumber().indexOf( text ) != -1 )
            {
                mItemsList.add( item );
            }
            mMessageLogsAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Cancels any save still running, so only one save task is tracked at a time.
     */
    private void startAddBlacklistTask() {
        if (mLoadMessagelistTask != null) {
            mLoadMessagelistTask.cancel(true);
            mLoadMessagelistTask = null;
        }

        mLoadMessagelistTask = new LoadMessagelistTask();
        mLoadMessagelistTask.execute();
    }

    /**
     * Cancels any fetch still running before starting a new one.
     */
    private void startLoadTask() {
        if (mFetchTask != null) {
            mFetchTask.cancel(true);
            mFetchTask = null;
        }

        mFetchTask = new FetchTask();
        mFetchTask.execute();

    }

    /**
     * Creates the adapter once and reuses it on later calls; an empty or null list hides the list
     * and shows the not-found text instead.
     */
    private void populateContents() {
        if (mItemsList != null && mItemsList.size() > 0 ) {
            if (mMessageLogsAdapter == null) {
                mMessageLogsAdapter = new MessageLogsAdapter(mContext);
            }

            mNoFoundTextview.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            mMessageLogsAdapter.setList(mItemsList);
            mListView.setAdapter(mMessageLogsAdapter);
        }else{
            mNoFoundTextview.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs only when mContext was set in onCreate. It cancels both tasks, unregisters
        // the theme receiver, dismisses the dialog and drops the view references. Setting mContext
        // to null is also what both tasks' onPostExecute check, so they skip UI work after this
        // point.
        if (mContext != null) {

            if (mFetchTask != null) {
                mFetchTask.cancel(true);
                mFetchTask = null;
            }

            if (mActionBroadcastReceiver != null) {
                mContext.unregisterReceiver(mActionBroadcastReceiver);
                mActionBroadcastReceiver = null;
            }

            if (mLoadMessagelistTask != null) {
                mLoadMessagelistTask.cancel(true);
                mLoadMessagelistTask = null;
            }
            if (mProgressDialog != null) {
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
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.theme_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Done saves whenever the list is not empty, even with nothing ticked, because unticked
     * entries delete stored numbers. Home finishes the screen and then still passes the item to
     * super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isDone = false;
        if (item.getItemId() == R.id.done) {
            if (mMessageLogsAdapter != null) {

                if (mOriginalList != null && mOriginalList.size() > 0) {
                    startAddBlacklistTask();
                }
            }
            isDone = true;
        } else {

            if (item.getItemId() == android.R.id.home){
                finish();
            }

            isDone = super.onOptionsItemSelected(item);
        }
        return isDone;
    }

    /**
     * A tap toggles the tapped entry's tick and redraws the list; the entry only reaches the
     * database when the save task runs.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adpView, View view, int postion, long id) {

            // Closes the keyboard the search box may have left open, so the list is not covered.
            hideSoftKeyboard();

            if (adpView != null) {
                mCurrentSelectedPosition = postion;
                mItem = mMessageLogsAdapter.getItem(postion);


                if (mItem.isSelected()) {
                    mItem.setIsSelected(false);
                } else {
                    mItem.setIsSelected(true);
                }

                mMessageLogsAdapter.notifyDataSetChanged();

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so new-SMS broadcasts reach the adapter only
        // while the screen is in the foreground.
        registerReceiver(msg_listener, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(msg_listener);
        hideSoftKeyboard();
    }

    /**
     * The toolbar becomes the support action bar with the home-as-up arrow; a tap on that arrow
     * arrives as android.R.id.home in onOptionsItemSelected.
     */
    private void setCustomActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        toolbar.setTitle("Messages Logs");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * On the new-SMS broadcast, passes element 0 of the global history list to the adapter.
     */
    private class SmsRec extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The adapter only exists once the list has been populated
            if (mMessageLogsAdapter == null) {
                return;
            }

            mMessageLogsAdapter.addNewMessage(GlobalContentManager.getInstance().getMsgHistoryList().get(0));
        }
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    private void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public class LoadMessagelistTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Captured when the task is constructed; it is the same list object as mOriginalList, so
         * it holds every tick made before Done or Add.
         */
        private final ArrayList<Message_History> list = mOriginalList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = true;
            try {

                // Syncs each entry with the table. A ticked number not yet stored is inserted,
                // with an empty name when its name is null and the current time. An unticked
                // number that is stored is deleted. E.g. A ticked and new, B unticked and blocked:
                // A is added, B is removed, and the rest are left alone.
                for(int i =0 ; i< list.size(); i++){

                    if (list.get(i).isSelected()) {
                        if (! Block_CallsDAO.isExist(list.get(i).getNumber())) {
                            Block_CallsDAO.addBlock_Calls(
                                    new Block_Calls(
                                            list.get(i).getNumber(),
                                            list.get(i).getName() != null ? list.get(i).getName() : "",
                                            System.currentTimeMillis()));

                            Log.i("ssxczxzzx","adfdffdgdded");
                        }
                    } else {
                        if (Block_CallsDAO.isExist(list.get(i).getNumber())) {
                            Block_CallsDAO.deleteBlock_Calls(list.get(i).getNumber());
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // mContext is null after onDestroy, so a save that ends later neither dismisses the
            // dialog nor finishes the activity.
            if (mContext != null) {
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                // A failed save keeps the screen open with its ticks, so Done can be tried again.
                if (result) {
                    setResult( RESULT_OK );
                    finish();
                }

            }
        }
    }
    public class FetchTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = true;
            try {



                // Only the first entry for each number is kept, then every kept entry is also put
                // in the full list.
                mItemsList.addAll( getUnDuplicatedList( GlobalContentManager.getInstance().getMsgHistoryList() ));
                mOriginalList.addAll( mItemsList );

                // Starts each entry's tick from the table, so saving without any change writes
                // nothing.
                for (Message_History item : mItemsList) {
                    item.setIsSelected(Block_CallsDAO.isExist(item.getNumber()));
                }


            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }



        /**
         * Keeps the first entry for each number, comparing each item with every one already kept.
         * E.g. [A 111, B 222, C 111] gives [A 111, B 222].
         */
        private ArrayList<Message_History> getUnDuplicatedList( ArrayList<Message_History> list )
        {
            ArrayList<Message_History> unduplicated = new ArrayList<Message_History>();
            for( Message_History item : list ) {
                boolean isExist = false;
                for( Message_History existing_item : unduplicated ) {
                    if( existing_item.getNumber().equals( item.getNumber() )) {
                        isExist = true;
                        break;
                    }
                }
                if( ! isExist ) {
                    unduplicated.add( item );
                }
            }
            return unduplicated;
        }



        @Override
        protected void onPostExecute(Boolean result) {
            if (mContext != null) {
                super.onPostExecute(result);

                mProgressDialog.dismiss();
                // A partly read list is not shown, so a save cannot unblock numbers whose state
                // was never read.
                if (!result) {
                    mItemsList.clear();
                    mOriginalList.clear();
                }
                populateContents();

            }
        }
    }




    /**
     * Re-applies setTheme when the UPDATE_BACKGROUND_THEME action arrives; other actions are
     * ignored.
     */
    public class ActionBrodcastListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.UPDATE_BACKGROUND_THEME)) {
                setTheme();
            }
        }
    }

}
