/*
 * Shows the phone's contacts in a searchable list where each row can be ticked, and writes the
 * ticks back to the block store. Each tick starts from whether the number already has a block
 * record. onCreate builds the views, registers a theme broadcast receiver and starts FetchTask,
 * which reads contacts on a background thread into mItemsList and mOriginalList and then hands
 * them to the adapter. Typing in the search field rebuilds mItemsList from mOriginalList.
 * LoadContactlistTask walks mOriginalList, adds or deletes records to match the ticks, and
 * finishes with RESULT_OK. onDestroy cancels both tasks and nulls mContext, so task callbacks that
 * arrive later stop early.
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
import design.template.cmb.Database.Model.Contacts;
import design.template.cmb.R;
import design.template.cmb.adapter.ContactsAdapter;
import design.template.cmb.manager.GlobalContentManager;
import design.template.cmb.util.AppConstants;

import java.util.ArrayList;

public class ContactLogsActivity extends AppCompatActivity {
  
    private ListView mListView;
    private Button mAdd;
    private Button mCancel;
    private TextView mNoFoundTextview;
    private ActionBrodcastListener mActionBroadcastReceiver;
    private MaterialEditText ed_search;
    private Context mContext;
    /**
     * The rows the adapter shows, possibly filtered; filterList refills this same list object
     * instead of replacing it, so the reference given to the adapter in populateContents is the
     * one that changes.
     */
    private ArrayList<Contacts> mItemsList;
    /**
     * Full unfiltered contact list; it holds the same Contacts objects as mItemsList, so a tick
     * made on a filtered row is seen by the save task.
     */
    private ArrayList<Contacts> mOriginalList;
    private ContactsAdapter mContactsAdapter;
    private Contacts mItem;
   
    private FetchTask mFetchTask;
    private LoadContactlistTask mLoadContactlistTask;
    private ProgressDialog mProgressDialog;
    private int mCurrentSelectedPosition;
    private RelativeLayout mRootLayout;
    private RelativeLayout mTitleBarView;
    private Toolbar toolbar;

    /**
     * Toggles the tick on the clicked row; the position indexes the adapter's current list, which
     * may be filtered.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adpView, View view, int postion,
                long id) {

            hideSoftKeyboard();

            if (adpView == null) {
                return;
            }

            mCurrentSelectedPosition = postion;
            mItem = mContactsAdapter.getItem(postion);

            if (mItem.isSelected()) {
                mItem.setIsSelected(false);

            } else {
                mItem.setIsSelected(true);
            }
            mContactsAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contacts_layout);
        setCustomActionBar();
        mContext = this;
        // Reports cancelled by default, so leaving through Cancel, Back or Home gives
        // RESULT_CANCELED; only a successful save switches it to RESULT_OK.
        setResult(RESULT_CANCELED);
        // initsView must run before startLoadTask, because it creates the lists and progress
        // dialog that FetchTask fills and shows.
        initsView();
        setTheme();
        startLoadTask();
        AdView mAdView = (AdView) findViewById(R.id.bottom_ads_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Only looks the two layouts up once, on the first call or after a theme broadcast; it applies
     * nothing to them.
     */
    private void setTheme() {
        if (mRootLayout == null) {
            mRootLayout = (RelativeLayout) findViewById(R.id.rootview);
        }

        if (mTitleBarView == null) {
            mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
        }
    }

    private void initsView() {
        mActionBroadcastReceiver  = new ActionBrodcastListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.UPDATE_BACKGROUND_THEME);
        registerReceiver(mActionBroadcastReceiver, filter);
        mItemsList = new ArrayList<Contacts>();
        mOriginalList = new ArrayList<Contacts>();
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setOnItemClickListener(mItemClickListener);
        ed_search = (MaterialEditText) findViewById(R.id.ed_search);

        ed_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit, so each keystroke re-filters the full list.
                filterList(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        hideSoftKeyboard();
        mNoFoundTextview = (TextView) findViewById(R.id.no_vendorfound_textview);
        mAdd = (Button) findViewById(R.id.add_button);
        mCancel = (Button) findViewById(R.id.set_button);
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);
        mCurrentSelectedPosition = 0;

        // Saves only when at least one row is ticked, so a state with every tick cleared can only
        // be saved through the Done menu item.
        mAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mContactsAdapter != null) {
                    ArrayList<Contacts> list = mContactsAdapter.getSelectedCallList();
                    if (list != null && list.size() > 0) {
                        startContactlistTask();
                    }
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Matches names case-insensitively and numbers as plain substrings; for example key "ann"
     * keeps "Joanna", and "555" keeps "0155512". An empty key keeps every contact, because indexOf
     * of an empty string returns 0.
     */
    private void filterList(String key) {
        mItemsList.clear();

        for (Contacts contact : mOriginalList) {
            if (contact.getName().toLowerCase().indexOf(key.toLowerCase()) != -1 || contact.getNumber().indexOf(key) != -1) {
                mItemsList.add(contact);
            }
            mContactsAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Replaces any save task still held before starting a new one, so only the newest task is
     * referenced for cancelling in onDestroy.
     */
    private void startContactlistTask() {
        
        if(mLoadContactlistTask != null) {
            mLoadContactlistTask.cancel(true);
            mLoadContactlistTask = null;
        }
        mLoadContactlistTask = new LoadContactlistTask();
        mLoadContactlistTask.execute();
    }

    private void startLoadTask() {
        if (mFetchTask != null) {
            mFetchTask.cancel(true);
            mFetchTask = null;
        }
        mFetchTask = new FetchTask();
        mFetchTask.execute();
    }

    public class FetchTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           
            
            // The dialog was made non-cancellable in initsView, so the screen stays blocked until
            // onPostExecute dismisses it.
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            try {
                // A contact saved on the phone since the app started shows too.
                GlobalContentManager.getInstance().updateContactsList(mContext);
                // The read runs off the main thread; the lists are only handed to the adapter
                // afterwards in onPostExecute.
                mItemsList.addAll(GlobalContentManager.getInstance().getContactsList());
                // Copies references, not contacts, so both lists share the same objects and their
                // selection flags.
                mOriginalList.addAll(mItemsList);
                
                for (Contacts contact: mItemsList) {
                    // Ticks start ticked exactly when the number already has a block record.
                    contact.setIsSelected(Block_CallsDAO.isExist(contact.getNumber()));
                }
                
            } catch (Exception e) {
                // On failure onPostExecute drops whatever was added before the exception.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // mContext is null once onDestroy has run, so a task finishing after the activity is
            // gone touches no views.
            if (mContext == null) {
                return;
            }
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // A partly read list is not shown, so a save cannot unblock numbers whose state was
            // never read.
            if (!result) {
                mItemsList.clear();
                mOriginalList.clear();
            }
            populateContents();
        }
    }

    /**
     * The adapter is created once and reused; an empty list shows the not-found text and hides the
     * list view.
     */
    private void populateContents() {
        if (mItemsList != null && mItemsList.size() > 0) {

            if (mContactsAdapter == null) {
                mContactsAdapter = new ContactsAdapter(mContext);
            }
            mNoFoundTextview.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mContactsAdapter.setList(mItemsList);

            mListView.setAdapter(mContactsAdapter);
        } else {
            mNoFoundTextview.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // A null context means teardown has already happened, so a second call does nothing.
        if (mContext == null) {
            return;
        }
        
        if (mFetchTask != null) {
            mFetchTask.cancel(true);
            mFetchTask = null;
        }
        
        if (mActionBroadcastReceiver != null) {
            // Pairs with the registerReceiver call in initsView.
            mContext.unregisterReceiver(mActionBroadcastReceiver);
            mActionBroadcastReceiver = null;
        }

        if (mLoadContactlistTask != null) {
            mLoadContactlistTask.cancel(true);
            mLoadContactlistTask = null;
        }
        if (mProgressDialog != null) {
            // Dismissed here so a dialog still showing from a running task does not outlive the
            // window.
            mProgressDialog.dismiss();
        }
       
        mNoFoundTextview = null;
        mAdd = null;
        mCancel = null;
        mListView = null;
        mContext = null;
        super.onDestroy();
    }

    public class LoadContactlistTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Captures the full list when the task is built, so the save also covers contacts hidden
         * by the current search filter.
         */
        private final ArrayList<Contacts> list = mOriginalList;        

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                // Adds ticked numbers that have no record, with the current time, and deletes
                // unticked numbers that have one; other rows are not written. Example: A ticked
                // and unstored, B ticked and stored, C unticked and stored gives one add for A and
                // one delete for C.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected()) {

                        if (!Block_CallsDAO.isExist(list.get(i).getNumber())) {
                            Block_Calls item = new Block_Calls(list.get(i).getNumber(), list.get(i).getName(), System.currentTimeMillis());
                            Block_CallsDAO.addBlock_Calls(item);
                        }
                        Log.i("addedfdddf", "" + i);
                    } else {
                        if (Block_CallsDAO.isExist(list.get(i).getNumber())) {
                            Block_CallsDAO.deleteBlock_Calls(list.get(i).getNumber());
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception stops the loop; records already written for earlier rows stay in
                // the store.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {

            if (mContext == null) {
                return;
            }
            super.onPostExecute(result);
            mProgressDialog.dismiss();


            // A failed save keeps the screen open with its ticks, so Done can be tried again.
            if (result) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.theme_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Unlike the add button, Done saves even with no rows ticked, which removes the records of
        // every listed number.
        if (item.getItemId() == R.id.done) {
            if (mContactsAdapter != null) {
                if (mOriginalList != null && mOriginalList.size() > 0) {
                    startContactlistTask();
                }
            }
        } else {
            // Home finishes the activity and is still passed to the superclass, whose return value
            // becomes the result.
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    public class ActionBrodcastListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the theme action was registered in the filter, so this check matches every
            // broadcast this receiver gets.
            if (intent.getAction().equals(AppConstants.UPDATE_BACKGROUND_THEME)) {
                setTheme();
            }
        }
    }

    private void setCustomActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Contacts");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Shows the up arrow that onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen loses the foreground, so it is not left open over the
        // next screen.
        hideSoftKeyboard();
    }
}
