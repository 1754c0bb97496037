/*
 * Lists call history entries as rows, each with a name or number and a checkbox image reflecting
 * the item's selected flag. Selection is stored on the items themselves, so getSelectedCallList
 * hands back the whole backing list for callers to filter. setList does not redraw while
 * addNewCall does, so a caller that swaps lists must call notifyDataSetChanged itself.
 */
package design.template.cmb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import design.template.cmb.Database.Model.Call_History;
import design.template.cmb.R;
import design.template.cmb.model.CallLogItems;
import design.template.cmb.util.FontManager;

import java.util.ArrayList;

public class CallLogsAdapter extends BaseAdapter {


    private Context mContext;
    private String name = "";
    private ArrayList<Call_History> mListItems;
    private LayoutInflater mLayoutInflator;
    private CheckBoxClickLister listener;
    private FontManager mFontManager;

    public CallLogsAdapter(Context context) {

        mContext = context;
        mLayoutInflator = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFontManager = FontManager.getInstance(context.getAssets());
    }


    /**
     * Returns the same list instance, with selected and unselected items alike; null when no list
     * is set.
     */
    public ArrayList<Call_History> getSelectedCallList() {
        return mListItems;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View viewToUse = convertView;
        Call_History item = getItem(position);
        // Inflates number_item_layout only for a new row; reused rows keep their holder tag and
        // the typeface set here.
        if (null == viewToUse) {
            viewToUse = mLayoutInflator.inflate(R.layout.number_item_layout, null);
            ViewHolder holder = new ViewHolder();
            holder.phoneNumber = (TextView) viewToUse.findViewById(R.id.number_textview);
            holder.checkbox_imageview = (ImageView) viewToUse.findViewById(R.id.check_imageview);
            holder.phoneNumber.setTypeface(mFontManager.getFont("roboto_light"));
            viewToUse.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) viewToUse.getTag();
        if (viewHolder != null && item != null) {

            // Both drawables are set explicitly so recycled rows do not keep the previous item's
            // check state. Toggling an item's flag needs a redraw before it shows.
            if (item.isSelected()) {
                viewHolder.checkbox_imageview.setBackgroundResource(R.drawable.ic_checked);
            } else {
                viewHolder.checkbox_imageview.setBackgroundResource(R.drawable.ic_checkbox);
            }

            // Falls back to the number when the name is empty or null.
            if (!TextUtils.isEmpty(item.getName())) {
                viewHolder.phoneNumber.setText(item.getName());
            } else {
                viewHolder.phoneNumber.setText(item.getNumber());
            }

        }

        return viewToUse;
    }

    @Override
    public int getCount() {
        return mListItems != null ? mListItems.size() : 0;
    }

    @Override
    public Call_History getItem(int postion) {
        return mListItems != null ? mListItems.get(postion) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void SetClickLister(CheckBoxClickLister listener) {

        this.listener = listener;

    }

    /**
     * Stores the list by reference without a redraw.
     */
    public void setList(ArrayList<Call_History> mItemsList) {
        this.mListItems = mItemsList;
    }

    /**
     * Puts the entry at index 0, the top row, then redraws; needs a modifiable list from setList.
     */
    public void addNewCall(Call_History call_history) {
        mListItems.add(0, call_history);
        notifyDataSetChanged();
    }

    /**
     * Drops the list, inflater and context, after which getCount reports 0.
     */
    public void cleanUp() {
        mListItems = null;
        mLayoutInflator = null;
        mContext = null;

    }

    static class ViewHolder {

        TextView phoneNumber;
        ImageView checkbox_imageview;
    }

    /**
     * Callback type taking a position and a CallLogItems value.
     */
    public interface CheckBoxClickLister {

        void OnClickListener(int position, CallLogItems item);

    }

}
