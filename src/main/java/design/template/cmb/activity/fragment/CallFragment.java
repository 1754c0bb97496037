/*
 * Shows the blocked-call log as a list, loading it from GlobalContentManager on a background task
 * and showing either the list or a not-found text depending on whether it is empty. Tapping a row
 * opens a three-choice dialog to call, message or delete that number. Delete asks for
 * confirmation, removes the entry through Call_LogsDAO, then drops the row. While the fragment is
 * resumed, a receiver for CUSTOM_INTENT appends the first entry of the current call list to the
 * adapter, or reloads when no adapter exists. The load and delete tasks share one ProgressDialog,
 * and mContext is nulled in onDestroy so tasks finishing later do nothing.
 */
package design.template.cmb.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import design.template.cmb.Database.DAO.Call_LogsDAO;
import design.template.cmb.Database.Model.Call_Logs;
import design.template.cmb.R;
import design.template.cmb.adapter.CallListAdapter;
import design.template.cmb.adapter.ListViewBlacklistDialogAdapter;
import design.template.cmb.manager.GlobalContentManager;
import design.template.cmb.util.AppConstants;

import java.util.ArrayList;

public class CallFragment extends Fragment {
    private Activity mContext;
    private View mRootView;
    private View mRootLayout;
    /**
     * Action of the broadcast CallRec listens for; it is delivered only between onResume, which
     * registers the receiver, and onPause, which unregisters it.
     */
    public static final String  CUSTOM_INTENT = "design.template.cmb.blocked_call_received";
    private CallListAdapter mCallListAdapter;
    private ListView mListView;
    private TextView mNoFoundTextview;
    private ProgressDialog mProgressDialog;
    /**
     * Only the most recent load task is kept here, so startLoadTask can cancel it before starting
     * another.
     */
    private FetchCallListTask mFetchCallTask;
    private ArrayList<Call_Logs> mItemsList;
    private DeleteMessageTask mDeleteTask;
    private ListView dialog_list_view;
    /**
     * Filled in initViews; the order Call, Message, Delete must match cases 0, 1 and 2 in
     * showContactOptions.
     */
    private ArrayList<String> dialog_choices;
    private ListViewBlacklistDialogAdapter adapter;
    private final IntentFilter intentFilter = new IntentFilter(CUSTOM_INTENT);
    private CallRec call_listener = new CallRec();
    /**
     * Row taps are ignored while there is no adapter, that is before the first non-empty load or
     * after the list became empty.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adpView, View view, int position, long id) {
            if (mCallListAdapter != null) {
                showContactOptions(position);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (container == null) {
            // No container to attach to, so no view is created
            view = null;
        }else {
            mRootView = inflater.inflate(R.layout.calls_layout, container, false);
            view = mRootView;
        }
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up in the activity rather than in mRootView, so this must run once the
        // activity's layout exists. initViews comes before startLoadTask because the task's
        // onPreExecute shows the mProgressDialog created there.
        super.onActivityCreated(savedInstanceState);
        initViews();
        startLoadTask();
        // The activity layout must contain bottom_ads_view, otherwise findViewById returns null
        // and loadAd throws.
        AdView mAdView = (AdView) getActivity().findViewById(R.id.bottom_ads_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext serves both as the Context for dialogs and adapters and as the flag the tasks
        // check before touching views.
        mContext = activity;
    }

    private void initViews() {
        dialog_choices = new ArrayList<>();
        dialog_choices.add("Call");
        dialog_choices.add("Message");
        dialog_choices.add("Delete");
        mListView =  (ListView) getActivity().findViewById(R.id.call_list_view);
        mListView.setOnItemClickListener(mItemClickListener);
        mNoFoundTextview = (TextView) getActivity().findViewById(R.id.no_vendorfound_textview);
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(this.getString(R.string.loading));
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTheme();
        // Registration here must stay paired with the unregister in onPause; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(call_listener,intentFilter);
        Log.i("dfdscxcvdvdfddf","regsteref");
    }

    private void setTheme(){
        // The root layout is looked up once and then cached; later resumes reuse it.
        if(mRootLayout == null){
            mRootLayout = (RelativeLayout)getActivity().findViewById(R.id.rootview);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the delete request reloads the list; any other result
        // leaves it as is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AppConstants.REQUESTCODE_MESSAGE_DELETE_STRING) {
                startLoadTask();
            }
        }
    }

    private void showDeleteDialog(String number,int i) {

        View _dialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_view, null);
        AlertDialog.Builder _alertDialogBuilder = new AlertDialog.Builder(mContext);
        _alertDialogBuilder.setView(_dialogView);
        Button okButton = (Button) _dialogView.findViewById(R.id.ok_button);
        Button cancelButton = (Button) _dialogView.findViewById(R.id.cancel_button);
        TextView title_textview = (TextView) _dialogView.findViewById(R.id.title_textview);
        TextView message_textview = (TextView) _dialogView.findViewById(R.id.message_textview);
        final RelativeLayout number_layout = (RelativeLayout) _dialogView.findViewById(R.id.number_layout);
        final AlertDialog _alertDialog = _alertDialogBuilder.create();
        // Only the title and message are needed for a yes/no confirmation, so the number area of
        // the shared dialog layout is hidden.
        number_layout.setVisibility(View.GONE);
        if (_alertDialog != null) {
            _alertDialog.dismiss();
        }
        title_textview.setText("Confirm");
        message_textview.setText("Do you really want to remove this call?");
        okButton.setText("OK");
        cancelButton.setText("Cancel");
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // number goes to the DAO delete, and i is the row to drop from mItemsList once the
                // delete succeeds.
                startDeleteTask(number,i);
                _alertDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _alertDialog.dismiss();
            }
        });
        _alertDialog.show();
    }

    private void startLoadTask() {
        // cancel(true) stops the older task's onPostExecute from running, so an earlier, slower
        // fetch cannot overwrite the result of this newer one.
        if (mFetchCallTask != null) {
            mFetchCallTask.cancel(true);
            mFetchCallTask = null;
        }
        mFetchCallTask = new FetchCallListTask();
        mFetchCallTask.execute();
    }

    private void populateContents() {
        // mItemsList is null if the first fetch threw before assigning it; either null or an empty
        // list leads to the not-found branch.
        if(mItemsList!=null && mItemsList.size()>0 ){
            // The adapter is built when there is none and given each newly fetched list through
            // setList.
            if (mCallListAdapter == null) {
                mCallListAdapter = new CallListAdapter(mContext);
            }
            mNoFoundTextview.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mCallListAdapter.setList(mItemsList);
            mListView.setAdapter(mCallListAdapter);

        }else{
            // No adapter again, so the next blocked call reloads the list and shows it.
            mCallListAdapter = null;
            mNoFoundTextview.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }



    }



    @Override
    public void onDestroy() {
        // Cancels the load, dismisses the shared dialog and clears view references. Nulling
        // mContext makes any task that still completes skip its onPostExecute body.
        if (mContext != null) {
            if (mFetchCallTask != null) {
                mFetchCallTask.cancel(true);
                mFetchCallTask = null;
            }
            if(mProgressDialog != null){
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mRootView = null;
            mRootLayout = null;
            mListView = null;
            mNoFoundTextview = null;
            mContext = null;
            super.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this unregister, the receiver could fire while the fragment is in the background
        // and touch its views.
        getActivity().unregisterReceiver(call_listener);
    }


    /**
     * index is the clicked row position and is used directly as an index into mItemsList. For
     * example, tapping row 2 and then Call dials tel: followed by mItemsList.get(2).getNumber().
     */
    private void showContactOptions(final int index) {
        View _dialogView = LayoutInflater.from(mContext).inflate(R.layout.search_item_dialog, null);
        AlertDialog.Builder _alertDialogBuilder = new AlertDialog.Builder(mContext);
        _alertDialogBuilder.setView(_dialogView);
        RelativeLayout layout = (RelativeLayout) _dialogView.findViewById(R.id.title_bar_view);
        dialog_list_view = (ListView) _dialogView.findViewById(R.id.black_list_view_dialog);
        final AlertDialog _alertDialog = _alertDialogBuilder.create();
        dialog_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position is the row chosen in the dialog and follows the order of
                // dialog_choices.
                switch (position){
                    case 0 :
                        _alertDialog.dismiss();
                        // ACTION_CALL places the call at once with no confirmation screen, which
                        // requires the CALL_PHONE permission; without it the option does nothing.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:"+mItemsList.get(index).getNumber()));
                        if (mContext.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                            startActivity(callIntent);

                        break;
                    case 1:
                        _alertDialog.dismiss();
                        // Opens the messaging app addressed to the number, with the body prefilled
                        // as Reply. Unlike Call, this path does no permission check.
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.putExtra("sms_body", "Reply");
                        sendIntent.putExtra("address", mItemsList.get(index).getNumber());
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        startActivity(sendIntent);
                        break;
                    case 2:
                        _alertDialog.dismiss();


                        // The options dialog is closed first, so only the confirmation dialog
                        // stays on screen.
                        showDeleteDialog(mItemsList.get(index).getNumber(),index);
                        break;

                }
            }
        });
        // A new adapter is built each time the dialog opens, always over the same dialog_choices
        // list.
        adapter = new ListViewBlacklistDialogAdapter(dialog_choices,mContext);
        dialog_list_view.setAdapter(adapter);
        _alertDialog.show();

    }
    private void startDeleteTask(String number,int position) {
        // Any earlier delete still running is cancelled, so only the latest confirmation's result
        // updates the list.
        if (mDeleteTask != null) {
            mDeleteTask.cancel(true);
            mDeleteTask = null;
        }
        mDeleteTask = new DeleteMessageTask(number,position);
        mDeleteTask.execute();
    }
    /**
     * Updates the list in place from the shared call list held by GlobalContentManager instead of
     * running a full reload.
     */
    private class CallRec extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mCallListAdapter != null) {
                mCallListAdapter.addNewCall(GlobalContentManager.getInstance().getCallList().get(0));
            } else {
                // No adapter yet (list was empty), so load the list afresh
                startLoadTask();
            }
        }
    }
    /**
     * Holds the number and row index captured at confirmation, deletes the number on a background
     * thread, then updates the list on the UI thread.
     */
    public class DeleteMessageTask extends AsyncTask<Void,Void, Boolean>{

        private int position;
        String number;
        public DeleteMessageTask(String number, int position) {
            this.number = number;
            this.position = position;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shared with the load task, so its message is switched to the delete
            // text here and switched back by FetchCallListTask.
            mProgressDialog.setMessage(getString(R.string.delete_loading));
            mProgressDialog.show();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Any exception from the DAO becomes a false result, which leaves the row in
                // place.
                Call_LogsDAO.deleteCall_Logs(number);
            }catch (Exception e) {
                return false;
            }
            return true;

        }
        @Override
        protected void onPostExecute(Boolean result) {
            // A null mContext means onDestroy already ran and the views are gone, so nothing is
            // updated.
            if (mContext != null) {
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                if (result) {
                    // The row is removed only on success. The adapter is refreshed either way.
                    mItemsList.remove(position);
                }
                mCallListAdapter.notifyDataSetChanged();
                // When the last row is removed, populateContents shows the not-found text and
                // clears the adapter, so the next broadcast triggers a full reload.
                if (mItemsList.isEmpty()) {
                    populateContents();
                }
            }
        }

    }

    public class FetchCallListTask extends AsyncTask<Void,Void, Boolean>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Restores the loading text in case a delete task last set the shared dialog's
            // message.
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Assigned on the background thread and read in onPostExecute on the UI thread. If
                // this throws, mItemsList keeps its previous value, which populateContents then
                // shows.
                mItemsList = GlobalContentManager.getInstance().getCallList();
            }catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;

        }
        @Override
        protected void onPostExecute(Boolean result) {
            if (mContext != null) {
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                populateContents();
            }
        }

    }

}
