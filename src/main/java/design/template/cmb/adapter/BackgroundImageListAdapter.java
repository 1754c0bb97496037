/*
 * Feeds a list view with background choices, one row per item with a title and a radio button, and
 * checks only the row whose position matches a stored index. The selection lives in the adapter as
 * that index. When a radio is tapped, getView's handler stores the tapped position, tells the
 * registered listener, then calls notifyDataSetChanged so every visible row redraws and the
 * previous check clears. setList must run before rows have content, since getCount reports zero
 * while no list is set.
 */
package design.template.cmb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import design.template.cmb.R;
import design.template.cmb.model.BackgroundItem;

import java.util.ArrayList;

public class BackgroundImageListAdapter extends BaseAdapter {
    private ArrayList<BackgroundItem> mListItems;
    private Context mContext;
    private LayoutInflater mLayoutInflator;
    /**
     * Starts at 0, so the first row shows as checked until another position is set. The value is
     * never checked against the list size.
     */
    private int mCurrentSelectedPosition;
    private RadioButtonClickListener mClickListener;

    public BackgroundImageListAdapter(Context context) {

        mContext = context;
        mLayoutInflator = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list by reference and asks the view to redraw; passing null empties the list
     * view.
     */
    public void setList(ArrayList<BackgroundItem> list) {

        this.mListItems = list;
        this.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mCurrentSelectedPosition;
    }

    /**
     * Only stores the index, so a caller changing it from outside must trigger a redraw for the
     * radio buttons to follow.
     */
    public void setCurrentSelectedPosition(int mCurrentSelectedPosition) {
        this.mCurrentSelectedPosition = mCurrentSelectedPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row keeps the holder it was tagged with when first inflated, so findViewById
        // runs once per row view rather than on every scroll.
        View viewToUse = convertView;
        final BackgroundItem item = getItem(position);

        if (null == viewToUse) {
            viewToUse = mLayoutInflator.inflate(R.layout.listitem_layout, null);
            ViewHolder holder = new ViewHolder();
            holder.backgroundTitle = (TextView) viewToUse.findViewById(R.id.title);
            holder.backgroundRadioButton = (RadioButton) viewToUse.findViewById(R.id.bg_radiobutton);

            viewToUse.setTag(holder);
        }

        final ViewHolder viewHolder = (ViewHolder) viewToUse.getTag();
        // With no list set, getItem yields null and the row is returned without a title or check
        // state.
        if (viewHolder == null || item == null)
            return viewToUse;

        viewHolder.backgroundTitle.setText(item.getBackgroundTitle());
        // Both branches are needed because a recycled row may still carry the check of the row it
        // showed before.
        if (mCurrentSelectedPosition == position)
            viewHolder.backgroundRadioButton.setChecked(true);
        else
            viewHolder.backgroundRadioButton.setChecked(false);

        // A fresh listener is bound on every draw so it captures this row's current position and
        // item; otherwise a recycled button would report the position it had earlier.
        viewHolder.backgroundRadioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentSelectedPosition(position);
                if (mClickListener != null)
                    mClickListener.onRadioClick(position, item);

                // Redraws so the radio of the previously selected row is unchecked.
                notifyDataSetChanged();
            }
        });


        return viewToUse;
    }

    @Override
    public int getCount() {
        return mListItems != null ? mListItems.size() : 0;
    }

    @Override
    public BackgroundItem getItem(int postion) {
        return mListItems != null ? mListItems.get(postion) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void setOnRadioListener(RadioButtonClickListener clickListener) {

        this.mClickListener = clickListener;
    }

    /**
     * Drops the list, inflater and context; after this getCount returns 0, so the list shows no
     * rows.
     */
    public void cleanUp() {
        mListItems = null;
        mLayoutInflator = null;
        mContext = null;

    }

    /**
     * Caches the two child views of a row, stored as the row's tag.
     */
    static class ViewHolder {

        TextView backgroundTitle;
        RadioButton backgroundRadioButton;
    }

    /**
     * Fired after the selected position has been updated, with the tapped row's position and item.
     */
    public interface RadioButtonClickListener {
        public void onRadioClick(int position, BackgroundItem item);
    }
}
