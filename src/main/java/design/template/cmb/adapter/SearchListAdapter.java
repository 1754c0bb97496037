/*
 * Binds a list of search results to rows that each show a round letter avatar, a main line and the
 * phone number. getView picks the avatar letter and a colour remembered per phone number, builds
 * the drawable, then reuses or inflates the row and fills it through a ViewHolder kept in the
 * view's tag. setList supplies the list, which getCount and getItem read. After cleanUp, getCount
 * reports zero rows.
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

import design.template.cmb.R;
import design.template.cmb.model.SearchItem;
import design.template.cmb.util.FontManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflator;
	private Context mContext;
	private ArrayList<SearchItem> mListItems;
	private ColorGenerator generator;
	private final FontManager mFontManager;
	/**
	 * Holds the colour chosen for each phone number for the adapter's lifetime, so a row keeps its
	 * colour when it scrolls out and back in. A null phone is a valid HashMap key, so all entries
	 * without a phone share one colour.
	 */
	private HashMap<String, Integer> colors;

	public SearchListAdapter(Context context) {
		mContext = context;
		mLayoutInflator = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListItems = new ArrayList<>();
		generator = ColorGenerator.MATERIAL;
		colors = new HashMap<String, Integer>();
		// Supplies the light Roboto typeface, which is set only when a row is first inflated.
		mFontManager = FontManager.getInstance(context.getAssets());

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SearchListAdapter.ViewHolder viewHolder;
		String letter = "";
		int color;
		SearchItem searchItem = getItem(position);
		// The avatar letter is the first character of the name, or of the phone when the name is
		// empty; a hidden caller has neither, and a blank avatar.
		if (!TextUtils.isEmpty(searchItem.getName())) {
			letter = searchItem.getName().charAt(0) + "";
		} else if (!TextUtils.isEmpty(searchItem.getPhone())) {
			letter = searchItem.getPhone().charAt(0) + "";
		}
		// Each phone number keeps the same avatar colour across rebinds
		if (colors.get(searchItem.getPhone()) == null) {
			colors.put(searchItem.getPhone(), generator.getRandomColor());
		}
		color = colors.get(searchItem.getPhone());
		// The drawable is rebuilt on every bind, even for a reused row. The font size comes from
		// the dimension resource and the letter is upper-cased, so an entry with no name and phone
		// "3455" gets "3".
		TextDrawable drawable = TextDrawable
				.builder()
				.beginConfig()
				.fontSize(
						(int) mContext.getResources().getDimension(
								R.dimen.user_letters_font_size)).endConfig()
				.buildRound(letter.toUpperCase(), color);

		// A recycled row already carries its ViewHolder in its tag, so the view lookups and
		// typeface calls run only for newly inflated rows.
		if (view == null) {
			view = mLayoutInflator.inflate(R.layout.call_item_layout, null);
			viewHolder = new SearchListAdapter.ViewHolder();
			viewHolder.phoneNumber = (TextView) view
					.findViewById(R.id.number_textview);
			viewHolder.date_textview = (TextView) view
					.findViewById(R.id.date_textview);
			viewHolder.iv_person = (ImageView) view
					.findViewById(R.id.iv_person);
			viewHolder.phoneNumber.setTypeface(mFontManager
					.getFont("roboto_light"));
			viewHolder.date_textview.setTypeface(mFontManager
					.getFont("roboto_light"));
			view.setTag(viewHolder);
		}
		viewHolder = (SearchListAdapter.ViewHolder) view.getTag();
		if (viewHolder != null && searchItem != null) {
			// The main line shows the name when there is one and the phone otherwise. The lower
			// line always shows the phone, so an unnamed entry shows its phone twice.
			if (!TextUtils.isEmpty(searchItem.getName())) {
				viewHolder.phoneNumber.setText(searchItem.getName());
			} else {
				viewHolder.phoneNumber.setText(searchItem.getPhone());
			}
			viewHolder.date_textview.setText(searchItem.getPhone());
			viewHolder.iv_person.setImageDrawable(drawable);
		}
		return view;
	}

	@Override
	public int getCount() {
		// A null list, as after cleanUp, counts as empty, so the list view asks for no rows.
		return mListItems != null ? mListItems.size() : 0;
	}

	@Override
	public SearchItem getItem(int postion) {
		return mListItems != null ? mListItems.get(postion) : null;
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id does not stay with its item when the list is replaced
		// or reordered.
		return position;
	}

	static class ViewHolder {
		TextView phoneNumber;
		TextView date_textview;
		public ImageView iv_person;
	}

	public void setList(ArrayList<SearchItem> mItemsList) {
		// Keeps the caller's list itself, so later changes to that list appear on the next bind.
		this.mListItems = mItemsList;
	}

	public void cleanUp() {
		mListItems = null;
		mLayoutInflator = null;
		mContext = null;
	}

}
