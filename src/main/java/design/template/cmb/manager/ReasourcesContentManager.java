/*
 * Maps a theme index to drawable, colour and style resources, and builds the list of selectable
 * background themes. The index comes from SettingsPreferences unless the caller passes a
 * themeIndex other than -1, which then overrides it. Indexes 0 to 4 pick theme1 to theme5, and any
 * other value falls back to theme1. startFiltersDataTask runs loadContents on an AsyncTask, which
 * fills the static background list that getBackgroundItemList and isBackgroundItemAvailable read.
 */
package design.template.cmb.manager;

import android.content.Context;
import android.os.AsyncTask;

import design.template.cmb.CMBApplication;
import design.template.cmb.R;
import design.template.cmb.model.BackgroundItem;
import design.template.cmb.util.AppConstants;
import design.template.cmb.util.SettingsPreferences;

import java.util.ArrayList;

public class ReasourcesContentManager {
	private static volatile ReasourcesContentManager contentManager = new ReasourcesContentManager();
	private Context mContext;
	/**
	 * The background task writes this list on its own thread and other threads read it; volatile
	 * makes each newly assigned list visible to those readers.
	 */
	private static volatile ArrayList<BackgroundItem> mBackgroundItemList;
	private boolean mIsBackgroundItemListAvaiable = false;
	/**
	 * Remembers the last task started, so the next start can cancel it first.
	 */
	private InitContentTask mInitContentTask;

	private ReasourcesContentManager() {
	}

	public static ReasourcesContentManager getInstance() {
		if (contentManager == null) 
		{
			contentManager = new ReasourcesContentManager();
		}
		return contentManager;
	}

	public int getButtonBackgroundResource(Context context, int themeIndex) {

		// With a stored index of 3 and themeIndex -1, the result is theme4's selector. With
		// themeIndex 1 it is theme2's. With 7, the theme1 default set before the switch stays.
		int position = SettingsPreferences.getIndexBackground(context);
		if (themeIndex != -1) {
			position = themeIndex;
		}
		int resource = R.drawable.theme1_btn_selector;
		switch (position) {
		case 0:
			resource = R.drawable.theme1_btn_selector;
			break;
		case 1:
			resource = R.drawable.theme2_btn_selector;
			break;
		case 2:
			resource = R.drawable.theme3_btn_selector;
			break;
		case 3:
			resource = R.drawable.theme4_btn_selector;
			break;
		case 4:
			resource = R.drawable.theme5_btn_selector;
			break;
		}
		return resource;
	}

	public int getScreenBgColor(Context context, int themeIndex) {
		int position = SettingsPreferences.getIndexBackground(context);
		if (themeIndex != -1) {
			position = themeIndex;
		}
		// Set before the switch, so an index outside 0 to 4 returns theme1's colour.
		int color = context.getResources().getColor(
				R.color.theme1_screen_bg_color);
		switch (position) {
		case 0:
			color = context.getResources().getColor(
					R.color.theme1_screen_bg_color);
			break;
		case 1:
			color = context.getResources().getColor(
					R.color.theme2_screen_bg_color);
			break;
		case 2:
			color = context.getResources().getColor(
					R.color.theme3_screen_bg_color);
			break;
		case 3:
			color = context.getResources().getColor(
					R.color.theme4_screen_bg_color);
			break;
		case 4:
			color = context.getResources().getColor(
					R.color.theme5_screen_bg_color);
			break;
		}
		return color;
	}

	/**
	 * Returns the same style for every theme; both parameters are ignored.
	 */
	public int getButtonTextStyle(Context context, int themeIndex) {
		return R.style.ButtonTextStyle;
	}

	public int getActionBarTextStyle(Context context) {
		return R.style.ActionBarTitleTextStyle;
	}

	public int getTabNormalColor(Context context) {
		// Takes no override parameter and always uses the stored index.
		int position = SettingsPreferences.getIndexBackground(context);
		int color = context.getResources().getColor(
				R.color.theme1_tab_normal_color);
		switch (position) {
		case 0:
			color = context.getResources().getColor(
					R.color.theme1_tab_normal_color);
			break;
		case 1:
			color = context.getResources().getColor(
					R.color.theme2_tab_normal_color);
			break;
		case 2:
			color = context.getResources().getColor(
					R.color.theme3_tab_normal_color);
			break;
		case 3:
			color = context.getResources().getColor(
					R.color.theme4_tab_normal_color);
			break;
		case 4:
			color = context.getResources().getColor(
					R.color.theme5_tab_normal_color);
			break;
		}
		return color;
	}

	public int getActionBarColor(Context context, int themeIndex) {
		int position = SettingsPreferences.getIndexBackground(context);
		if (themeIndex != -1) {
			position = themeIndex;
		}


		int color = context.getResources().getColor(R.color.theme1_actionbar_color);
		switch (position) {
		case 0:
			color = context.getResources().getColor(R.color.theme1_actionbar_color);
			break;
		case 1:
			color = context.getResources()
					.getColor(R.color.theme2_actionbar_color);
			break;
		case 2:
			color = context.getResources()
					.getColor(R.color.theme3_actionbar_color);
			break;
		case 3:
			color = context.getResources()
					.getColor(R.color.theme4_actionbar_color);
			break;
		case 4:
			color = context.getResources()
					.getColor(R.color.theme5_actionbar_color);
			break;
		}
		return color;
	}

	/**
	 * A null context falls back to the application context. Any earlier task is cancelled and
	 * dropped before a new one starts, so only one task is referenced at a time.
	 */
	public void startFiltersDataTask(Context context) {
		if (context != null) {
			mContext = context;
		} else {
			mContext = CMBApplication.getAppContext();
		}
		if (mInitContentTask != null) {
			mInitContentTask.cancel(true);
			mInitContentTask = null;
		}
		mInitContentTask = new InitContentTask();
		mInitContentTask.execute();
	}

	/**
	 * An inner class rather than a static one, so it can read the manager's mContext. It returns
	 * false when loadContents throws and true otherwise.
	 */
	public class InitContentTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				loadContents(mContext);
			} catch (Exception e) {
				return false;
			}
			return true;
		}
	}

	public void loadBackgroundResources(Context context) {
		// The new list is filled aside and then replaces the old one, which anyone still holding
		// it from getBackgroundItemList keeps whole.
		String title = context.getString(R.string.themes);
		ArrayList<BackgroundItem> backgroundItemList = new ArrayList<BackgroundItem>();
		for (int i = 0; i < AppConstants.TOTAL_BACKGROUND_COUNT; i++) {
			BackgroundItem obj = new BackgroundItem();
			// Each title is the themes string, a space and a 1-based number, so index 0 gets 1 and
			// the last item gets TOTAL_BACKGROUND_COUNT.
			obj.setBackgroundTitle(title + " " + (i + 1));
			backgroundItemList.add(obj);
		}
		mBackgroundItemList = backgroundItemList;
	}

	/**
	 * The given context always replaces mContext. A null context leaves the current background
	 * list unchanged.
	 */
	public void loadContents(Context context) throws Exception {
		mContext = context;
		if (mContext != null) {
			loadBackgroundResources(mContext);
		}
	}

	public ArrayList<BackgroundItem> getBackgroundItemList() {
		return mBackgroundItemList;
	}

	public boolean isBackgroundItemAvailable() {
		// The flag is recomputed on every call: a null or empty list gives false.
		if (mBackgroundItemList != null && (mBackgroundItemList.size() > 0)) {
			mIsBackgroundItemListAvaiable = true;
		} else {
			mIsBackgroundItemListAvaiable = false;
		}
		return mIsBackgroundItemListAvaiable;
	}

}
