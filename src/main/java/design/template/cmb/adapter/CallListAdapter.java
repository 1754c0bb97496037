/*
 * Shows call log entries with newly added calls placed on top, each row with a round letter
 * avatar, the caller's name or number, and a formatted date. Rows come from a list held by
 * reference: setList swaps it and redraws, and addNewCall inserts at the top and redraws. Avatar
 * colors are drawn randomly from a material palette and cached per number so a caller keeps one
 * color as rows are recycled. cleanUp drops the list, inflater and context once the list is no
 * longer shown.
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

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import design.template.cmb.Database.Model.Call_Logs;
import design.template.cmb.R;
import design.template.cmb.util.AppConstants;
import design.template.cmb.util.FontManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CallListAdapter extends BaseAdapter {


    private Context mContext;
    private ArrayList<Call_Logs> mListItems;
    private LayoutInflater mLayoutInflator;
    private ColorGenerator generator;
    /**
     * Maps a number to its color. HashMap accepts a null key, so callers without a number share
     * one color.
     */
    private HashMap<String, Integer> colors;
    private FontManager mFontManager;

    public CallListAdapter(Context context) {

        mContext = context;
        mLayoutInflator = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        generator = ColorGenerator.MATERIAL;
        colors = new HashMap<>();
        mFontManager = FontManager.getInstance(context.getAssets());
    }

    /**
     * Replaces the list by reference and redraws; null shows an empty list.
     */
    public void setList(ArrayList<Call_Logs> list) {

        this.mListItems = list;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View viewToUse = convertView;
        Call_Logs item = getItem(position);
        // Same rule as the title: first character of the name, else of the number; "Bob" gives
        // "B". A hidden caller has neither, and a blank avatar.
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
        // Built on every draw, even for recycled rows, with the font size from a dimension
        // resource cast to int.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .fontSize((int) mContext.getResources().getDimension(R.dimen.user_letters_font_size))
                .endConfig()
                .buildRound(letter.toUpperCase(), colors.get(item.getNumber()));


        // Inflates and looks up children only for a new row; the holder tag carries them to later
        // reuses.
        if (null == viewToUse) {
            viewToUse = mLayoutInflator.inflate(R.layout.call_item_layout, null);
            ViewHolder holder = new ViewHolder();
            holder.phoneNumber = (TextView) viewToUse.findViewById(R.id.number_textview);
            holder.date_textview = (TextView) viewToUse.findViewById(R.id.date_textview);
            holder.iv_person = (ImageView) viewToUse.findViewById(R.id.iv_person);

            // The typeface is applied once at inflation and persists on recycled rows.
            holder.phoneNumber.setTypeface(mFontManager.getFont("roboto_light"));
            holder.date_textview.setTypeface(mFontManager.getFont("roboto_light"));
            viewToUse.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) viewToUse.getTag();
        // The name wins over the number for the title: "Bob" with number "555" shows "Bob", and an
        // empty name shows "555".
        if (viewHolder != null && item != null) {
            if (!TextUtils.isEmpty(item.getName())) {
                viewHolder.phoneNumber.setText(item.getName());
            } else {
                viewHolder.phoneNumber.setText(item.getNumber());
            }

            // The item's date value is formatted by AppConstants.DateConversion.getDate.
            viewHolder.date_textview.setText(AppConstants.DateConversion.getDate(item.getDate()));
            viewHolder.iv_person.setImageDrawable(drawable);
        }

        return viewToUse;
    }

    @Override
    public int getCount() {
        return mListItems != null ? mListItems.size() : 0;
    }

    @Override
    public Call_Logs getItem(int postion) {
        return mListItems != null ? mListItems.get(postion) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inserts at index 0 so the new call becomes the first row. Requires setList to have supplied
     * a non-null, modifiable list, and also changes the caller's list, since it is the same
     * instance.
     */
    public void addNewCall(Call_Logs call_logs) {

        mListItems.add(0, call_logs);
        notifyDataSetChanged();
    }

    /**
     * After this getCount returns 0, while the colors and font manager are kept.
     */
    public void cleanUp() {
        mListItems = null;
        mLayoutInflator = null;
        mContext = null;

    }


    /**
     * The row's child views, cached as the row's tag.
     */
    static class ViewHolder {

        public ImageView iv_person;
        TextView phoneNumber;
        TextView date_textview;
    }

}
