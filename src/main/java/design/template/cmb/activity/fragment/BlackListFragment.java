/*
 * Shows the user's blocked numbers and lets them add entries (from call logs, contacts, message
 * logs or typed by hand) or delete the checked rows. Every change ends in startLoadTask, whose
 * FetchBlackListTask reads the list off the UI thread into mItemsList and then calls
 * populateContents to fill the list or show the empty state. DeleteTask deletes the rows flagged
 * in mBlockListAdapter, and both tasks share one ProgressDialog. Call order matters: onAttach
 * stores mContext, onActivityCreated finds the views and must run before onResume starts the first
 * load, and onDestroy clears mContext so late task callbacks skip UI work. The fragment also loads
 * a banner ad and an interstitial that is shown at most once every eight picks in the add dialog.
 */
package design.template.cmb.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import design.template.cmb.Database.DAO.Block_CallsDAO;
import design.template.cmb.Database.Model.Block_Calls;
import design.template.cmb.R;
import design.template.cmb.activity.CallLogsActivity;
import design.template.cmb.activity.ContactLogsActivity;
import design.template.cmb.activity.MessageLogsActivity;
import design.template.cmb.adapter.BlockListAdapter;
import design.template.cmb.adapter.ListViewBlacklistDialogAdapter;
import design.template.cmb.manager.GlobalContentManager;
import design.template.cmb.util.AppConstants;
import design.template.cmb.util.FontManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Row selection is kept on the Block_Calls objects themselves, so it is cleared whenever the list
 * is reloaded.
 */
public class BlackListFragment extends Fragment {
    private View mRootView;
    private Button mAddButton;
    private Button mRemoveButton;
    private TextView mNoFoundTextview;
    private ListView mListView;
    /**
     * Replaced as a whole by each FetchBlackListTask; context-menu positions index into it.
     */
    private ArrayList<Block_Calls> mItemsList;
    private BlockListAdapter mBlockListAdapter;
    private FetchBlackListTask mFetchBlacklistTask;
    private ProgressDialog mProgressDialog;
    private Dialog mCustomDialog;
    private DeleteTask mDeleteTask;
    private RelativeLayout mCallLogsLayout;
    private RelativeLayout mMessageLogsLayout;
    ListViewBlacklistDialogAdapter adapter;
    private RelativeLayout mContactLayout;
    private RelativeLayout mManuallyLayout;
    private View mRootLayout;
    /**
     * Set in onAttach and cleared in onDestroy; the tasks check it for null before touching the
     * UI.
     */
    private Activity mContext;
    private FontManager mFontManager;
    ArrayList<String> dialog_choices;
    ListView dialog_list_view;
    InterstitialAd mInterstitialAd;
    /**
     * Tested with adsCount as adsCount > 6. After a show the count is reset to 0 and incremented
     * to 1, and the next six picks bring it to 7. The eighth pick after a show is the first that
     * passes the test. If no ad is loaded when the test would pass, the count keeps rising and the
     * next pick with a loaded ad shows it.
     */
    private static final int MAX_ADS_VIEW = 6;
    // Starts above MAX_ADS_VIEW so the first dialog pick may show an interstitial
    int adsCount = 7;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // An interstitial is shown once per load, so a new load is requested as soon as one is
        // closed and a fresh ad is ready for the next qualifying pick.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
                
            }

        });
        requestNewInterstitial();
        // With no container there is no view to build, so the fragment returns null before
        // inflating. The interstitial load above has already been requested by then.
        if (container == null) {
            return null;
        }
        mRootView = inflater.inflate(R.layout.blacklist_layout, container, false);
        mFontManager = FontManager.getInstance(getActivity().getAssets());
        // The order of these entries sets the positions handled in showCustomDialog: 0 is call
        // logs, 1 is contacts, 2 is message logs, 3 is a number typed by hand.
        dialog_choices = new ArrayList<String>();
        dialog_choices.add("Call Logs");
        dialog_choices.add("Contacts");
        dialog_choices.add("Message Logs");
        dialog_choices.add("Manually");
        // Without this call onCreateOptionsMenu is never invoked, and the add and delete menu
        // items would not appear.
        setHasOptionsMenu(true);
        
        
        return mRootView;
    }
    
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
      
    }
    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=activity;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so they must already be attached. This runs
        // before onResume, which ensures populateContents has its views when the first load
        // finishes.
        initViews();
        AdView adView = (AdView) getActivity().findViewById(R.id.bottom_ads_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    
    private void initViews() {
        mListView = (ListView) getActivity().findViewById(R.id.blacklist_view);
        mListView.setOnItemClickListener(mItemClickListener);
        registerForContextMenu(mListView);
        mNoFoundTextview = (TextView) getActivity().findViewById(R.id.no_found_textview);
        // One dialog serves both tasks, and each task sets its own message in onPreExecute before
        // showing it.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);
        mAddButton = (Button) getActivity().findViewById(R.id.add_button);
        mRemoveButton = (Button) getActivity().findViewById(R.id.remove_button);
        mAddButton.setOnClickListener(mViewClickListener);
        mRemoveButton.setOnClickListener(mViewClickListener);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes. After a picker returns RESULT_OK,
        // onActivityResult starts a load just before this one, and startLoadTask cancels that
        // earlier task.
        startLoadTask();
    }
    
    private void setTheme() {
        if (mRootLayout == null) {
            mRootLayout = (RelativeLayout) getActivity().findViewById(R.id.rootview);
            
        }
        
    }
    
    /**
     * Chooses between the list and the empty state. The adapter is created once and reused; each
     * load hands it the new list and sets it on the ListView again.
     */
    private void populateContents() {
        
        if (mItemsList != null && mItemsList.size() > 0) {
            if (mBlockListAdapter == null) {
                mBlockListAdapter = new BlockListAdapter(mContext);
            }
            Log.i("newLsitfdfd","" + mItemsList.size());
            mNoFoundTextview.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mBlockListAdapter.setList(mItemsList);
            mListView.setAdapter(mBlockListAdapter);
            // The remove button is only shown when rows exist. With an empty list, deleting is
            // reachable only from the options menu, which checks the adapter too.
            mRemoveButton.setVisibility(View.VISIBLE);
        }
        else
        {
            mRemoveButton.setVisibility(View.GONE);
            mNoFoundTextview.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.block_item_context_menu, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The row index in the ListView. It matches mItemsList because that list is what the
        // adapter was last given.
        final int position = info.position;
        
        
        int id = item.getItemId();
        if(id==R.id.call)
        {
            // ACTION_CALL dials without asking the user and needs the CALL_PHONE permission;
            // without it the option does nothing.
            Intent i = new Intent(Intent.ACTION_CALL);
            i.setData(Uri.parse("tel:" + mItemsList.get(position).getNumber()));
            if (mContext.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                startActivity(i);
        }
        else if(id == R.id.message)
        {
            // Opens the messaging app with the blocked number as recipient and "Reply" prefilled,
            // using the platform's sms_body and address extras with the mms-sms type.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            
            sendIntent.putExtra("sms_body", "Reply");
            sendIntent.putExtra("address",mItemsList.get(position).getNumber());
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivity(sendIntent);   
            
           
           
        }
        
        return super.onContextItemSelected(item);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tabs_list_item_menu, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Set when one of this fragment's menu items handled the tap, so the event is consumed.
        // Any other item falls through to super.
        boolean _isTrue = false;
        
        
        int id = item.getItemId();
        if (id == R.id.add_number) {
            _isTrue = true;
            showCustomDialog(getString(R.string.add), null, getString(R.string.ok), getString(R.string.cancel), false);
        }
        
        else if (id == R.id.delete_number) {
            _isTrue = true;
            
            // With no checked rows the delete item does nothing; no dialog appears.
            if (mBlockListAdapter != null && mBlockListAdapter.isAnyItemChecked()) {
                showDeleteDialog(getString(R.string.confirmation), getString(R.string.delete_block_number), getString(R.string.ok), getString(R.string.cancel), false);
            }
            
        }
        
        if (_isTrue)
            return true;
        else
            return super.onOptionsItemSelected(item);
    }
    
    /**
     * A tap toggles the row's selected flag on its Block_Calls object. notifyDataSetChanged then
     * redraws the check state, and DeleteTask later reads that flag.
     */
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> adpView, View view, int position, long id) {
            if (mBlockListAdapter != null) {
                Block_Calls _callsSelect = mBlockListAdapter.getItem(position);
                if (_callsSelect.isSelected())
                    _callsSelect.setIsSelected(false);
                else
                    _callsSelect.setIsSelected(true);
                mBlockListAdapter.notifyDataSetChanged();
            }
            
        }
    };
    /**
     * Shared by the add and remove buttons and the three picker layouts. Each picker case starts
     * its activity with the request code that onActivityResult turns back into a reload.
     */
    View.OnClickListener mViewClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.add_button:
                   
                    
                    showCustomDialog(getString(R.string.add), null, getString(R.string.ok), getString(R.string.cancel), false);
                    break;
                case R.id.remove_button:
                    
                    if (mBlockListAdapter != null && mBlockListAdapter.isAnyItemChecked()) 
                    {
                          showDeleteDialog(getString(R.string.confirmation), getString(R.string.delete_block_number), getString(R.string.ok), getString(R.string.cancel), false);
                    }
                    break;
                case R.id.call_logs_layout:
                    Intent i = new Intent(mContext,CallLogsActivity.class);
                    startActivityForResult(i, AppConstants.REQUESTCODE_CALL_LOGS);
                    mCustomDialog.dismiss();
                    break;
                case R.id.message_logs_layout:
                    Intent i1 = new Intent(mContext,MessageLogsActivity.class);
                    startActivityForResult(i1, AppConstants.REQUESTCODE_MSG_LOGS);
                    mCustomDialog.dismiss();
                    break;
                case R.id.contact_layout:
                    Intent i2 = new Intent(mContext,ContactLogsActivity.class);
                    startActivityForResult(i2, AppConstants.REQUESTCODE_CONTACT_LOGS);
                    mCustomDialog.dismiss();
                    break;
               
                default:
                    break;
            }
            
        }
    };
    
   

    /**
     * An AsyncTask instance can run only once, so a new one is made each time after cancelling any
     * still running.
     */
    private void startDeleteTask() {
        if (mDeleteTask != null) {
            mDeleteTask.cancel(true);
            mDeleteTask = null;
        }
        mDeleteTask = new DeleteTask();
        mDeleteTask.execute();
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, and all three request codes lead to the same reload.
        // Any other result or code leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AppConstants.REQUESTCODE_CALL_LOGS) {
                startLoadTask();
            } else if (requestCode == AppConstants.REQUESTCODE_CONTACT_LOGS) {
                startLoadTask();
            } else if (requestCode == AppConstants.REQUESTCODE_MSG_LOGS) {
                startLoadTask();
            }
        }
    }
    
    /**
     * Deletes the checked entries on a background thread and reloads the list on success.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Boolean> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setMessage(getString(R.string.delete_loading));
            mProgressDialog.show();
        }
        
        @Override
        protected Boolean doInBackground(Void... params) {
            // Stays false only if an exception is thrown; deleting zero rows still yields true.
            boolean _result = false;
            try {
                // Only items still flagged as selected are deleted from the database. The
                // iterator's remove drops them from a copy, so the shown list is not changed off
                // the UI thread.
                ArrayList<Block_Calls> _blockedCalls = new ArrayList<>(mBlockListAdapter.getSelectedCallList());
                
                Iterator<Block_Calls> itr = _blockedCalls.iterator();
                while (itr.hasNext()) {
                    Block_Calls _blkCalls = itr.next();
                    if (_blkCalls.isSelected()) {
                        // Rows are removed from the database by their number string.
                        Block_CallsDAO.deleteBlock_Calls(_blkCalls.getNumber());
                        
                        itr.remove();
                        
                    }
                    
                }
                _result = true;
                
            }
            
            catch (Exception e) {
                _result = false;
            }
            return _result;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            // A null mContext means onDestroy has run, so the dialog and reload are skipped.
            if (mContext != null) {
                mProgressDialog.dismiss();
                if (result) {
                    // Reads the list again, so an emptied list shows the not-found text.
                    startLoadTask();
                    Log.i("list updated", "true");
                }
            }
            super.onPostExecute(result);
        }
        
    }
    
    
    /**
     * Builds a picker dialog listing the four dialog_choices. A pick dismisses it, then either
     * starts a picker activity for a result or opens the manual-entry dialog.
     */
    private void showCustomDialog(String title, String message, String okText, String cancelText, boolean singleButtonEnabled) {
        LayoutInflater _inflater = LayoutInflater.from(mContext);
        View _dialogView = _inflater.inflate(R.layout.blacklist_custom_dialog, null);
        AlertDialog.Builder _alertDialogBuilder = new AlertDialog.Builder(mContext);
        _alertDialogBuilder.setView(_dialogView);
        RelativeLayout layout = (RelativeLayout) _dialogView.findViewById(R.id.title_bar_view);
        dialog_list_view = (ListView) _dialogView.findViewById(R.id.black_list_view_dialog);


      

        
        final AlertDialog _alertDialog = _alertDialogBuilder.create();
        // Positions follow the order of dialog_choices. Each picker case starts its activity
        // before the interstitial check, so the ad appears over the picker.
        dialog_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                switch(position)
                {
                    case 0:
                        Intent i = new Intent(mContext,CallLogsActivity.class);
                        startActivityForResult(i, AppConstants.REQUESTCODE_CALL_LOGS);
                        _alertDialog.dismiss();
                        // Shows the ad only when one is loaded and the count has passed
                        // MAX_ADS_VIEW. The count is incremented on every pick either way, so
                        // picks made while no ad is loaded still count toward the next show.
                        if (mInterstitialAd.isLoaded() && adsCount>MAX_ADS_VIEW) 
                        {
                            mInterstitialAd.show();
                            adsCount = 0;
                        }
                        adsCount++;
                        break;
                    case 1:
                        Intent i1 = new Intent(mContext,ContactLogsActivity.class);
                        startActivityForResult(i1, AppConstants.REQUESTCODE_CONTACT_LOGS);
                        _alertDialog.dismiss();
                        if (mInterstitialAd.isLoaded() && adsCount>MAX_ADS_VIEW) 
                        {
                            mInterstitialAd.show();
                            adsCount = 0;
                        }
                        adsCount++;
                        break;
                        
                    case 2:
                        Intent i2 = new Intent(mContext,MessageLogsActivity.class);
                        startActivityForResult(i2, AppConstants.REQUESTCODE_MSG_LOGS);
                        _alertDialog.dismiss();
                        if (mInterstitialAd.isLoaded() && adsCount>MAX_ADS_VIEW) 
                        {
                            mInterstitialAd.show();
                            adsCount = 0;
                        }
                        adsCount++;
                        break;
                    // Typed entry: no activity is started and no ad is counted. The picker is
                    // replaced by the manual dialog.
                    case 3:
                        _alertDialog.dismiss();
                        showManuallyDialog(getString(R.string.manually), getString(R.string.add_number), getString(R.string.ok), getString(R.string.cancel), false);
                        break;
                       
                }
                
            }
            
        });
        // A fresh adapter over the same dialog_choices list is made each time the dialog opens.
        adapter = new ListViewBlacklistDialogAdapter(dialog_choices, mContext);
        dialog_list_view.setAdapter(adapter);
        
       
        _alertDialog.show();
        
        
    }  
    
    
    
    /**
     * Shares its layout with the delete dialog, but here the number field stays visible.
     * singleButtonEnabled hides the cancel button and keeps only OK.
     */
    private void showManuallyDialog(String title, String message, String okText, String cancelText, boolean singleButtonEnabled) {
        LayoutInflater _inflater = LayoutInflater.from(mContext);
        View _dialogView = _inflater.inflate(R.layout.custom_dialog_view, null);
        AlertDialog.Builder _alertDialogBuilder = new AlertDialog.Builder(mContext);
        _alertDialogBuilder.setView(_dialogView);
        RelativeLayout layout = (RelativeLayout) _dialogView.findViewById(R.id.title_bar_view);
        Button okButton = (Button) _dialogView.findViewById(R.id.ok_button);
        Button cancelButton = (Button) _dialogView.findViewById(R.id.cancel_button);
        TextView titleTextview = (TextView) _dialogView.findViewById(R.id.title_textview);
        TextView messageTextview = (TextView) _dialogView.findViewById(R.id.message_textview);
        final EditText text=(EditText) _dialogView.findViewById(R.id.number_edittext);
        
        
        final AlertDialog _alertDialog = _alertDialogBuilder.create();
        if (mCustomDialog != null)
            _alertDialog.dismiss();
        titleTextview.setText(title);
        messageTextview.setText(message);
        
        if (singleButtonEnabled) {
            okButton.setText(okText);
            cancelButton.setVisibility(View.GONE);
        } else {
            okButton.setText(okText);
            cancelButton.setText(cancelText);
        }
        
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // An empty field saves nothing: each row's avatar is drawn from the number's first
                // character.
                String number = text.getText().toString().trim();
                // The dialog stays open until a non-blank number is entered. Surrounding spaces
                // are dropped, so "  555 " is saved as "555".
                if (number.length() > 0) {
                    // The new entry gets the number, an empty string and the current time in
                    // milliseconds. The reload that follows makes it appear in the list.
                    Block_CallsDAO.addBlock_Calls(new Block_Calls(number, "", System.currentTimeMillis()));
                    _alertDialog.dismiss();
                    startLoadTask();
                }
            }
        });
        
        
        
        
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                _alertDialog.dismiss();
                
            }
        });
        _alertDialog.show();
        
        
    }  
    
    /**
     * Cancels any load still running so only the newest task's results reach populateContents,
     * then starts a new task.
     */
    private void startLoadTask() { 
        if (mFetchBlacklistTask != null) {
            mFetchBlacklistTask.cancel(true);
            mFetchBlacklistTask = null;
        }
        mFetchBlacklistTask = new FetchBlackListTask();
        mFetchBlacklistTask.execute();
    }
    /**
     * A confirmation dialog built from the same layout as the manual entry dialog. Only OK starts
     * the delete; cancel just closes it.
     */
    private void showDeleteDialog(String title, String message, String okText, String cancelText, boolean singleButtonEnabled)
    {
        LayoutInflater _inflater = LayoutInflater.from(mContext);
        View _dialogView = _inflater.inflate(R.layout.custom_dialog_view, null);
        AlertDialog.Builder _alertDialogBuilder = new AlertDialog.Builder(mContext);
        _alertDialogBuilder.setView(_dialogView);
        RelativeLayout layout = (RelativeLayout) _dialogView.findViewById(R.id.title_bar_view);
        Button okButton = (Button) _dialogView.findViewById(R.id.ok_button);
        Button cancelButton = (Button) _dialogView.findViewById(R.id.cancel_button);
        TextView titleTextview = (TextView) _dialogView.findViewById(R.id.title_textview);
        TextView messageTextview = (TextView) _dialogView.findViewById(R.id.message_textview);
        RelativeLayout number_layout = (RelativeLayout) _dialogView.findViewById(R.id.number_layout);
        final AlertDialog _alertDialog = _alertDialogBuilder.create();
        // Hides the number input, since confirming a delete needs no typing.
        number_layout.setVisibility(View.GONE);
        if (_alertDialog != null)
            _alertDialog.dismiss();
        titleTextview.setText(title);
        messageTextview.setText(message);
        
        if (singleButtonEnabled) {
            okButton.setText(okText);
            cancelButton.setVisibility(View.GONE);
        } else {
            okButton.setText(okText);
            cancelButton.setText(cancelText);
        }
        
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Closes the dialog before the delete starts, so the progress dialog is the only
                // thing shown while rows are removed.
                _alertDialog.dismiss();
                startDeleteTask();
                
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                _alertDialog.dismiss();
            }
        });
        _alertDialog.show();
    }
    
    /**
     * Reads the block list on a background thread. Its result is applied to the UI in
     * onPostExecute.
     */
    public class FetchBlackListTask extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.show();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean _result = false;
            try {
                // If getBlocklist throws, the assignment does not happen and mItemsList keeps its
                // old value. If it returns null, the loop throws, the result is false and
                // populateContents shows the empty state.
                mItemsList = GlobalContentManager.getInstance().getBlocklist();
                for (Block_Calls _blockedCalls : mItemsList) {
                    // Clears every row's selected flag, so nothing is pre-checked after adding or
                    // deleting.
                    _blockedCalls.setIsSelected(false);
                }
                
                _result = true;
            } catch (Exception e) {
                e.printStackTrace();
                _result = false;
            }
            return _result;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if (mContext != null)
            {
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                // Runs whatever the result was, so a failed load still updates the screen from the
                // current mItemsList.
                populateContents();
                    
            }
        }
        
    }
    
    /**
     * Cancels both tasks and dismisses the dialogs. It also drops the view references and
     * mContext, so a task finishing later sees the null context and skips its UI work.
     */
    @Override
    public void onDestroy() {
        if (mContext != null) {
            if (mFetchBlacklistTask != null) {
                mFetchBlacklistTask.cancel(true);
                mFetchBlacklistTask = null;
            }
            if (mCustomDialog != null) {
                mCustomDialog.dismiss();
                mCustomDialog = null;
            }
            if (mDeleteTask != null) {
                mDeleteTask.cancel(true);
                mDeleteTask = null;
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            
         
           
            mRootView = null;
            mAddButton = null;
            mRemoveButton = null;
            mListView = null;
            mCallLogsLayout = null;
            mMessageLogsLayout = null;
            mContactLayout = null;
            mManuallyLayout = null;
            mNoFoundTextview = null;
            mContext = null;
            super.onDestroy();
        }
    }
    
}
