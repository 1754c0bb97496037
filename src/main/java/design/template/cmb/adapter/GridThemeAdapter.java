/*
 * Backs the theme GridView. The list is held by reference and views are recycled through
 * convertView. The highlight depends only on the position stored by setCurrentTheme.
 */
package design.template.cmb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import design.template.cmb.R;
import design.template.cmb.model.ThemeItem;

import java.util.ArrayList;

/**
 * Theme tiles: the current theme shows its back_on image and every other its back_off image.
 */
public class GridThemeAdapter extends BaseAdapter {

    private ArrayList<ThemeItem> mListItems;
    private LayoutInflater mLayoutInflator;
    /**
     * Position of the highlighted tile. As an int field it is 0 until setCurrentTheme runs, and a
     * value outside 0 to getCount()-1 highlights nothing.
     */
    private int mCurrentTheme;

    public GridThemeAdapter(ArrayList<ThemeItem> list, Context context) {
        mListItems = list;
        mLayoutInflator = LayoutInflater.from(context);
    }

    /**
     * Does not redraw; call notifyDataSetChanged afterwards.
     */
    public void setCurrentTheme(int position) {
        mCurrentTheme = position;
    }

    public int getCurrentTheme() {
        return mCurrentTheme;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewToUse = convertView;
        if (null == viewToUse) {
            // The view is inflated against the parent only for its layout params; the grid
            // attaches the view itself, hence false.
            viewToUse = mLayoutInflator.inflate(R.layout.grid_theme_item, parent, false);
        }
        // A recycled view may still hold another tile's image, so the image is set again on every
        // call, not only after inflating.
        ThemeItem item = getItem(position);
        ((ImageView) viewToUse.findViewById(R.id.theme_imageview))
                .setImageResource(position == mCurrentTheme ? item.getBack_on() : item.getBack_off());
        return viewToUse;
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public ThemeItem getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }
}
