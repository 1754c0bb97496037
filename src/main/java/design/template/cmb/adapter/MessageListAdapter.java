/*
 * Shows message log entries as rows with the sender's name or number, the message text and a
 * formatted date. Unlike the other adapters here, it receives its list in the constructor and has
 * no setter; addNewMessage pushes a new entry to the top and redraws. An empty message hides its
 * text line so the row collapses to name and date.
 */
package design.template.cmb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import design.template.cmb.Database.Model.Message_Logs;
import design.template.cmb.R;
import design.template.cmb.util.AppConstants;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {


    private Context mContext;
    private ArrayList<Message_Logs> mListItems;
    private LayoutInflater mLayoutInflator;

    /**
     * The list is kept by reference, so later changes by the caller show after a redraw; null
     * gives an empty list.
     */
    public MessageListAdapter(Context context, ArrayList<Message_Logs> mItemsList) {

        mContext = context;
        mListItems = mItemsList;
        mLayoutInflator = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View viewToUse = convertView;
        Message_Logs item = getItem(position);
        // Inflation and view lookups happen once per row view, and reuses read them from the tag.
        if (null == viewToUse) {
            viewToUse = mLayoutInflator.inflate(R.layout.message_item_layout, null);
            ViewHolder holder = new ViewHolder();
            holder.phoneNumber = (TextView) viewToUse.findViewById(R.id.number_textview);
            holder.message = (TextView) viewToUse.findViewById(R.id.message_textview);
            holder.date_textview = (TextView) viewToUse.findViewById(R.id.date_textview);

            viewToUse.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) viewToUse.getTag();
        if (viewHolder != null && item != null) {

            if (!TextUtils.isEmpty(item.getName())) {
                viewHolder.phoneNumber.setText(item.getName());
            } else {
                viewHolder.phoneNumber.setText(item.getNumber());
            }

            // The text is set before the visibility check; an empty or null message then hides the
            // view with GONE, so it takes no space.
            viewHolder.message.setText(item.getMessage());

            if (TextUtils.isEmpty(item.getMessage()))
                viewHolder.message.setVisibility(View.GONE);
            else
                viewHolder.message.setVisibility(View.VISIBLE);


            // The date value is formatted through AppConstants.DateConversion.getDate.
            viewHolder.date_textview.setText(AppConstants.DateConversion.getDate(item.getDate()));

        }

        return viewToUse;
    }

    @Override
    public int getCount() {
        return mListItems != null ? mListItems.size() : 0;
    }

    @Override
    public Message_Logs getItem(int postion) {
        return mListItems != null ? mListItems.get(postion) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Index 0 puts the new message on the first row; needs the constructor list to be non-null and
     * modifiable.
     */
    public void addNewMessage(Message_Logs message_logs) {

        mListItems.add(0, message_logs);
        notifyDataSetChanged();
    }

    /**
     * After this getCount reports 0.
     */
    public void cleanUp() {
        mListItems = null;
        mLayoutInflator = null;
        mContext = null;

    }

    /**
     * Row child views, cached in the tag.
     */
    static class ViewHolder {

        TextView phoneNumber;
        TextView date_textview;
        TextView message;
    }

}
