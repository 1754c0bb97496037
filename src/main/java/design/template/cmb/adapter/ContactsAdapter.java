/*
 * Shows contacts as selectable rows, each with the contact's name or number and a checked or
 * unchecked box drawn from the item's own selected flag. The adapter keeps no selection of its
 * own; getSelectedCallList returns the backing list for the caller to filter. setList redraws at
 * once, and cleanUp empties the adapter once it is no longer shown.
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

import design.template.cmb.Database.Model.Contacts;
import design.template.cmb.R;
import design.template.cmb.util.FontManager;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter {


    private Context mContext;
    private ArrayList<Contacts> mListItems;
    private LayoutInflater mLayoutInflator;
    private FontManager mFontManager;

    public ContactsAdapter(Context context) {

        mContext = context;
        mLayoutInflator = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFontManager = FontManager.getInstance(context.getAssets());
    }

    /**
     * Holds the list by reference; null shows no rows.
     */
    public void setList(ArrayList<Contacts> list) {

        this.mListItems = list;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View viewToUse = convertView;
        Contacts item = getItem(position);
        // Uses the same number_item_layout as the call and message history adapters; children and
        // typeface are set once per inflated row.
        if (null == viewToUse) {
            viewToUse = mLayoutInflator.inflate(R.layout.number_item_layout, null);
            ViewHolder holder = new ViewHolder();
            holder.phoneNumber = (TextView) viewToUse.findViewById(R.id.number_textview);
            holder.checkbox_imageview = (ImageView) viewToUse.findViewById(R.id.check_imageview);
            holder.phoneNumber.setTypeface(mFontManager.getFont("roboto_light"));


            viewToUse.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) viewToUse.getTag();
        // Skips binding when no list is set, returning the bare row.
        if (viewHolder != null && item != null) {
            if (!TextUtils.isEmpty(item.getName())) {
                viewHolder.phoneNumber.setText(item.getName());
            } else {
                viewHolder.phoneNumber.setText(item.getNumber());
            }

            // Set in both branches so a recycled row shows this contact's state, not the previous
            // one's.
            if (item.isSelected()) {
                viewHolder.checkbox_imageview.setBackgroundResource(R.drawable.ic_checked);
            } else {
                viewHolder.checkbox_imageview.setBackgroundResource(R.drawable.ic_checkbox);
            }

        }

        return viewToUse;
    }

    @Override
    public int getCount() {
        return mListItems != null ? mListItems.size() : 0;
    }

    @Override
    public Contacts getItem(int postion) {
        return mListItems != null ? mListItems.get(postion) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Returns the same instance given to setList, with unselected contacts included.
     */
    public ArrayList<Contacts> getSelectedCallList() {
        return mListItems;
    }


    /**
     * After this getCount returns 0 and no rows are drawn.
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
        ImageView checkbox_imageview;
    }

}
