/*
 * Shows the blocked-SMS log as a list loaded from GlobalContentManager on a background task, with
 * a not-found text in place of the list when it is empty. Tapping a row opens
 * MessageDetailActivity for that message, and a RESULT_OK returning for the delete request code
 * reloads the list. While resumed, a receiver for CUSTOM_INTENT appends the first entry of the
 * current message list to the adapter, or reloads when no adapter exists. onDestroy nulls mContext
 * so a load finishing afterwards leaves the views alone.
 */
package design.template.cmb.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import design.template.cmb.Database.Model.Message_Logs;
import design.template.cmb.R;
import design.template.cmb.activity.MessageDetailActivity;
import design.template.cmb.adapter.MessageListAdapter;
import design.template.cmb.manager.GlobalContentManager;
import design.template.cmb.util.AppConstants;

import java.util.ArrayList;

public class MessageFragment extends Fragment {
    private Activity mContext;
    private View mRootView;
    private View mRootLayout;
    private ProgressDialog mProgressDialog;
    private ListView mListView;
    private MessageListAdapter mMessageListAdapter;
    private TextView mNoFoundTextview;
    private FetchMessageListTask mFetchMessageListTask;
    private ArrayList<Message_Logs> mItemsList;
    /**
     * Action of the broadcast SmsRec handles; it is delivered only between onResume and onPause.
     */
    public static final String CUSTOM_INTENT = "design.template.cmb.blocked_sms_received";
    private final IntentFilter intentFilter = new IntentFilter(CUSTOM_INTENT);
    private SmsRec msg_listener = new SmsRec();
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adpView, View view, int position, long id) {
            if (mMessageListAdapter != null) {
                // The item comes from the adapter rather than mItemsList, so rows appended by
                // SmsRec can be opened too.
                Message_Logs item = mMessageListAdapter.getItem(position);

                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                // The detail screen receives the item, its row position and from_call set to
                // false. A RESULT_OK for this request reloads the list.
                intent.putExtra(AppConstants.EXTRA_MESSAGE_ITEMS_STRING, item);
                intent.putExtra(AppConstants.EXTRA_CALL,false);
                intent.putExtra(AppConstants.EXTRA_MESSAGE_POSITION, position);
                startActivityForResult(intent, AppConstants.REQUESTCODE_MESSAGE_DELETE_STRING);

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (container == null) {
            // No container to attach to, so no view is created
            view = null;
        } else {
            mRootView = inflater.inflate(R.layout.message_layout, container, false);
            view = mRootView;
        }
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews must run before startLoadTask because the task's onPreExecute shows the
        // mProgressDialog created there.
        super.onActivityCreated(savedInstanceState);
        initViews();
        startLoadTask();
        AdView mAdView = (AdView) getActivity().findViewById(R.id.bottom_ads_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext also acts as the liveness flag checked in FetchMessageListTask.onPostExecute.
        mContext = activity;


    }
    private void initViews() {
        // Views are looked up in the activity layout, so this depends on the activity's view
        // already existing.
        mListView =  (ListView) getActivity().findViewById(R.id.msg_list_view);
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
        // Paired with the unregister in onPause; the two must stay balanced or unregisterReceiver
        // throws.
        getActivity().registerReceiver(msg_listener,intentFilter);
    }

    private void setTheme(){
        if(mRootLayout == null){
            mRootLayout = (RelativeLayout)getActivity().findViewById(R.id.rootview);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a RESULT_OK and the matching request code are required. A cancelled detail screen
        // leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AppConstants.REQUESTCODE_MESSAGE_DELETE_STRING) {
                startLoadTask();
            }
        }
    }
    private void startLoadTask() {
        // Cancelling the previous task keeps its onPostExecute from running, so only the newest
        // fetch fills the list.
        if (mFetchMessageListTask != null) {
            mFetchMessageListTask.cancel(true);
            mFetchMessageListTask = null;
        }
        mFetchMessageListTask = new FetchMessageListTask();
        mFetchMessageListTask.execute();
    }

    private void populateContents() {
        // Covers both a failed first fetch, which leaves mItemsList null, and an empty list.
        if(mItemsList!=null && mItemsList.size()>0 ){
            // The adapter is built on every non-empty load, so it shows the list just fetched.
            mMessageListAdapter = new MessageListAdapter(mContext,mItemsList);
            mNoFoundTextview.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.setAdapter(mMessageListAdapter);

        }else{
            // No adapter again, so the next blocked SMS reloads the list and shows it.
            mMessageListAdapter = null;
            mNoFoundTextview.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }



    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops SmsRec from updating views while the fragment is not in the foreground.
        getActivity().unregisterReceiver(msg_listener);
    }

    @Override
    public void onDestroy() {
        if (mContext != null) {
            // Cancels the running load, dismisses the dialog and releases views. Nulling mContext
            // makes a late onPostExecute do nothing.
            if (mFetchMessageListTask != null) {
                mFetchMessageListTask.cancel(true);
                mFetchMessageListTask = null;
            }
            if (mProgressDialog != null) {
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
    private class SmsRec extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mMessageListAdapter != null) {
                // Appends the first entry of the message list held by GlobalContentManager instead
                // of reloading the whole list.
                mMessageListAdapter.addNewMessage(GlobalContentManager.getInstance().getMsgList().get(0));
            } else {
                // No adapter yet (list was empty), so load the list afresh
                startLoadTask();
            }
        }
    }

    public class FetchMessageListTask extends AsyncTask<Void,Void, Boolean>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading message set once in initViews, since this fragment never changes
            // it.
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Runs off the UI thread. On an exception, mItemsList keeps its previous value,
                // and populateContents still shows it.
                mItemsList = GlobalContentManager.getInstance().getMsgList();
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
