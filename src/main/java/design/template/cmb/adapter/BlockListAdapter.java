/*
 * Shows blocked-call entries as rows with a round letter avatar, a name or number, and a date, and
 * shades rows whose item is marked selected. Selection state lives on each item rather than in the
 * adapter, so isAnyItemChecked and getSelectedCallList read it back from the same list the rows
 * draw from. Avatar colors come from a random material palette and are kept per phone number in a
 * map for the adapter's lifetime. setList does not call notifyDataSetChanged, so the caller must
 * request a redraw after swapping lists.
 */
package design.template.cmb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import design.template.cmb.Database.Model.Block_Calls;
import design.template.cmb.R;
import design.template.cmb.util.AppConstants;
import design.template.cmb.util.FontManager;

import java.util.ArrayList;
import java.util.HashMap;

public class BlockListAdapter extends BaseAdapter {


    private Context mContext;
    private ArrayList<Block_Calls> mListItems;
    private LayoutInflater mLayoutInflator;
    FontManager mFontManager;
    /**
     * MATERIAL palette from the TextDrawable library; getRandomColor picks from it on each call,
     * which is why colors are cached per number.
     */
    private final ColorGenerator generator;
    /**
     * Maps a number to its avatar color. Entries are never removed, so the map grows with the
     * distinct numbers shown and survives setList.
     */
    private HashMap<String, Integer> colors;

    public BlockListAdapter(Context context) {

        mContext = context;
        mLayoutInflator = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        generator = ColorGenerator.MATERIAL;
        colors = new HashMap<>();
        mFontManager = FontManager.getInstance(context.getAssets());
    }

    /**
     * Stores the list by reference without notifying the view.
     */
    public void setList(ArrayList<Block_Calls> list) {

        this.mListItems = list;
    }

    /**
     * Stops at the first selected item; returns false when no list is set or the list is empty.
     */
    public boolean isAnyItemChecked() {

        boolean result = false;
        if (mListItems != null) {
            for (Block_Calls items : mListItems) {
                if (items.isSelected()) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns the same backing list instance, with selected and unselected items alike, so callers
     * filter on isSelected and any change they make shows in the rows.
     */
    public ArrayList<Block_Calls> getSelectedCallList() {
        return mListItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View viewToUse = convertView;
        Block_Calls item = getItem(position);

        // Uses the first character of the name, else of the number, and leaves the avatar blank
        // when both are empty. For example, name "Ann" gives "A", and no name with number "+1555"
        // gives "+".
        String letter = "";
        if (!TextUtils.isEmpty(item.getName())) {
            letter = "" + item.getName().charAt(0);
        } else if (!TextUtils.isEmpty(item.getNumber())) {
            letter = "" + item.getNumber().charAt(0);
        }

        // Keep one color per number so the avatar stays the same across redraws
        if (colors.get(item.getNumber()) == null) {

            colors.put(item.getNumber(), generator.getRandomColor());
        }
        // The drawable is built on every call, for recycled and new rows alike; the font size
        // comes from a dimension resource truncated to int.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .fontSize((int) mContext.getResources().getDimension(R.dimen.user_letters_font_size))
                .endConfig()
                .buildRound(letter.toUpperCase(), colors.get(item.getNumber()));


        if (null == viewToUse) {
            viewToUse = mLayoutInflator.inflate(R.layout.blacklist_item_layout, null);
            ViewHolder holder = new ViewHolder();
            holder.phoneNumber = (TextView) viewToUse.findViewById(R.id.number_textview);
            holder.date_textview = (TextView) viewToUse.findViewById(R.id.date_textview);
            holder.check_imageview = (ImageView) viewToUse.findViewById(R.id.check_imageview);
            holder.iv_person = (ImageView) viewToUse.findViewById(R.id.iv_person);

            // Typefaces are set only at inflation, and recycled rows keep them.
            holder.date_textview.setTypeface(mFontManager.getFont("roboto_light"));
            holder.phoneNumber.setTypeface(mFontManager.getFont("roboto_light"));

            viewToUse.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) viewToUse.getTag();
        if (viewHolder != null && item != null) {

            if (!TextUtils.isEmpty(item.getName())) {
                viewHolder.phoneNumber.setText(item.getName());
            } else {
                viewHolder.phoneNumber.setText(item.getNumber());
            }
            // The item's stored long date is formatted through
            // AppConstants.DateConversion.getDate.
            viewHolder.date_textview.setText(AppConstants.DateConversion.getDate(item.getDate()));
            viewHolder.iv_person.setImageDrawable(drawable);
        }

        // Both colors are set explicitly so a recycled row does not keep the shade of the row it
        // showed before; "#f0eeee" marks selected and "#ffffff" unselected.
        if (item.isSelected()) {
            viewToUse.setBackground(new ColorDrawable(Color.parseColor("#f0eeee")));
        } else {
            viewToUse.setBackground(new ColorDrawable(Color.parseColor("#ffffff")));
        }

        return viewToUse;
    }

    @Override
    public int getCount() {
        return mListItems != null ? mListItems.size() : 0;
    }

    @Override
    public Block_Calls getItem(int postion) {
        return mListItems != null ? mListItems.get(postion) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Reads, without changing, the date of the item at the given position; throws when no list is
     * set or the position is out of range.
     */
    public long setDate(int postion) {
        return mListItems.get(postion).getDate();
    }


    /**
     * Drops the list, inflater and context, while the color map and font manager stay.
     */
    public void cleanUp() {
        mListItems = null;
        mLayoutInflator = null;
        mContext = null;

    }

    /**
     * Caches the row's child views, attached as its tag.
     */
    static class ViewHolder {
        ImageView iv_person;
        TextView date_textview;
        TextView phoneNumber;
        ImageView check_imageview;
    }


}
