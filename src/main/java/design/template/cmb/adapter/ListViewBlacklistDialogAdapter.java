/*
 * Adapts a list of option texts to a dialog ListView, one dialog_list_item row each. The list is
 * kept by reference, so later edits to it show only after notifyDataSetChanged.
 */
package design.template.cmb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import design.template.cmb.R;

import java.util.ArrayList;

/**
 * The rows of the option dialogs, one text each; a row's position is the option it stands for.
 */
public class ListViewBlacklistDialogAdapter extends BaseAdapter {

    private ArrayList<String> mListItems;
    private LayoutInflater mLayoutInflator;

    public ListViewBlacklistDialogAdapter(ArrayList<String> list, Context context) {
        mListItems = list;
        mLayoutInflator = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled row is reused when the ListView passes one; only a null convertView leads
        // to an inflate.
        View viewToUse = convertView;
        if (null == viewToUse) {
            viewToUse = mLayoutInflator.inflate(R.layout.dialog_list_item, parent, false);
        }
        ((TextView) viewToUse.findViewById(R.id.title)).setText(getItem(position));
        return viewToUse;
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public String getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returning the position keeps ids in step with the option numbering, so a click handler
        // can use either one.
        return position;
    }
}
