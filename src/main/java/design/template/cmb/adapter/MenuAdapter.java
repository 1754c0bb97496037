/*
 * Adapts NavDrawerItem entries to drawer_list_item rows. It starts with no list, so getCount
 * reports 0 until setList supplies one. setList swaps the reference and calls notifyDataSetChanged
 * itself, so callers need no extra refresh.
 */
package design.template.cmb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import design.template.cmb.R;
import design.template.cmb.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * The navigation drawer's rows, each an icon and a title.
 */
public class MenuAdapter extends BaseAdapter {

    private ArrayList<NavDrawerItem> mListItems;
    private LayoutInflater mLayoutInflator;

    /**
     * No list is set here; rows appear only once setList has been called.
     */
    public MenuAdapter(Context context) {
        mLayoutInflator = LayoutInflater.from(context);
    }

    public void setList(ArrayList<NavDrawerItem> list) {
        this.mListItems = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewToUse = convertView;
        if (null == viewToUse) {
            viewToUse = mLayoutInflator.inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = getItem(position);
        ((ImageView) viewToUse.findViewById(R.id.icon)).setImageResource(item.getIcon());
        ((TextView) viewToUse.findViewById(R.id.title)).setText(item.getTitle());
        return viewToUse;
    }

    @Override
    public int getCount() {
        // The null check lets the drawer lay out before setList runs. getItem has no such check,
        // so it must not be called before a list is set.
        return mListItems != null ? mListItems.size() : 0;
    }

    @Override
    public NavDrawerItem getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
