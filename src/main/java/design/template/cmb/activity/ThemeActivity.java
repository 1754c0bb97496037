/*
 * Builds a six-entry theme grid whose adapter holds the selected index, starting from the index
 * stored in SettingsPreferences. Tapping a cell only moves the adapter's selection. The choice is
 * saved only by the set_background_button click or the done menu item, which store the index,
 * broadcast UPDATE_BACKGROUND_THEME so receivers such as SettingsActivity's recolor, then finish.
 * On resume the root layout is painted with the stored theme's color. A separate background-image
 * list is filled by LoadReasourcesContentTask, which loads resources off the main thread and then
 * passes the list to BackgroundImageListAdapter.
 */
package design.template.cmb.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import design.template.cmb.R;
import design.template.cmb.adapter.BackgroundImageListAdapter;
import design.template.cmb.adapter.GridThemeAdapter;
import design.template.cmb.manager.ReasourcesContentManager;
import design.template.cmb.model.BackgroundItem;
import design.template.cmb.model.ThemeItem;
import design.template.cmb.util.AppConstants;
import design.template.cmb.util.SettingsPreferences;

import java.util.ArrayList;

/**
 * Lets the user pick a theme from a grid and apply it to the app.
 */
public class ThemeActivity extends AppCompatActivity {

    private Context mContext;
    private ListView mListView;
    private Button mSetBackgroundButton;
    private ProgressDialog mProgressDialog;
    /**
     * Starts as the manager's current list and is replaced by the list reloaded in doInBackground.
     */
    private ArrayList<BackgroundItem> mBackgroundItemList;
    private ReasourcesContentManager mReasourcesContentManager;
    private LoadReasourcesContentTask mLoadReasourcesTask;
    GridView grid_theme;
    GridThemeAdapter grid_adapter;
    private RelativeLayout mTitleBarView;
    private RelativeLayout mRootLayout;
    /**
     * Theme entries in grid order; a position in this list is the index stored as the background
     * preference, so the list must be built before setAppTheme reads from it.
     */
    ArrayList<ThemeItem> themes;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_change_layout);
        setCustomActionBar();
        mContext = this;
        mReasourcesContentManager = ReasourcesContentManager.getInstance();
        mBackgroundItemList = ReasourcesContentManager.getInstance().getBackgroundItemList();
        initViews();
        // populateGridView creates grid_adapter, which populateBackgroundImage uses next, so these
        // two calls must stay in this order.
        populateGridView();
        populateBackgroundImage();

    }

    private void populateGridView() {
        grid_theme = (GridView) findViewById(R.id.grid_theme);
        themes = new ArrayList<ThemeItem>();
        // Each entry holds an off image, an on image and the color later applied to the root
        // layout.
        themes.add(new ThemeItem(R.drawable.aqua_theme_off,R.drawable.aqua_theme_on, Color.parseColor("#e65abd")));
        themes.add(new ThemeItem(R.drawable.orange_theme_off,R.drawable.orange_theme_on, Color.parseColor("#fe8550")));
        themes.add(new ThemeItem(R.drawable.blue_dark_theme_off,R.drawable.blue_dark_theme_on, Color.parseColor("#2e627a")));
        themes.add(new ThemeItem(R.drawable.red_theme_off,R.drawable.red_theme_on, Color.parseColor("#db3849")));
        themes.add(new ThemeItem(R.drawable.unknown_name_theme_off,R.drawable.unknown_name_theme_on, Color.parseColor("#810194")));
        themes.add(new ThemeItem(R.drawable.blue_dark_theme_off,R.drawable.blue_dark_theme_on, Color.parseColor("#2e627a")));
        grid_adapter = new GridThemeAdapter(themes, this);
        grid_adapter.setCurrentTheme(SettingsPreferences.getIndexBackground(mContext));
        grid_theme.setAdapter(grid_adapter);
        grid_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only moves the highlight; nothing is stored until the user confirms with the
                // button or the done item.
                grid_adapter.setCurrentTheme(position);
                grid_adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so themes is already filled. The stored index must lie in 0..5, the
        // positions of the six entries, or get throws IndexOutOfBoundsException.
        setAppTheme(SettingsPreferences.getIndexBackground(mContext));
    }

    private void setAppTheme(int current_index){
        if(mRootLayout == null){
            mRootLayout = (RelativeLayout) findViewById(R.id.rootview);
        }
        if(mTitleBarView == null){
            mTitleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
        }
        // mTitleBarView is looked up above, but only the root layout is recolored here.
        mRootLayout.setBackgroundColor(themes.get(current_index).getColor());

    }
    private void initViews() {
        mSetBackgroundButton = (Button) findViewById(R.id.set_background_button);
        mListView = (ListView) findViewById(R.id.list_view);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mListView.setOnItemClickListener(mOnItemClickListener);
    }


    /**
     * Shared by the list's row click and the adapter's radio-button callback, so both paths mark
     * the same position as selected.
     */
    private void processListItemClick(final int position) {
        mImageListAdapter.setCurrentSelectedPosition(position);
        mImageListAdapter.notifyDataSetChanged();

    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adpView, View view, int position,
                                long arg3) {
            if (adpView != null) {
                processListItemClick(position);
            }
        }
    };
    /**
     * Picked up by any receiver registered for UPDATE_BACKGROUND_THEME, such as the one in
     * SettingsActivity.
     */
    private void updateBrodcastRecriver() {
        Intent i = new Intent(AppConstants.UPDATE_BACKGROUND_THEME);
        this.sendBroadcast(i);
    }
    /**
     * Copies the stored index back into the grid adapter and redraws it; after a save, this makes
     * the grid match what was persisted.
     */
    protected void populateBackgroundImage() {
        grid_adapter.setCurrentTheme(SettingsPreferences.getIndexBackground(mContext));
        grid_adapter.notifyDataSetChanged();

    }

    public void viewClickHandler(View v) {
        switch(v.getId()){
            case R.id.set_background_button:
                // The index is stored before the refresh and the broadcast so that both read the
                // new value; finish then closes the screen.
                SettingsPreferences.setIndexBackground(mContext, grid_adapter.getCurrentTheme());
                populateBackgroundImage();
                updateBrodcastRecriver();
                finish();
                break;
            default:
                break;
        }

    }

    private BackgroundImageListAdapter mImageListAdapter;

    private void populateData() {
        // The adapter is created and wired only once; later calls just hand it the current list.
        if (mImageListAdapter == null) {
            mImageListAdapter = new BackgroundImageListAdapter(mContext);
            mListView.setAdapter(mImageListAdapter);
            mImageListAdapter
                    .setOnRadioListener(new BackgroundImageListAdapter.RadioButtonClickListener() {

                        @Override
                        public void onRadioClick(int position, BackgroundItem item) {
                            processListItemClick(position);

                        }
                    });
        }
        mImageListAdapter.setList(mBackgroundItemList);
    }

    /**
     * Cancels any running load before starting a new one, so only one task at a time updates the
     * list.
     */
    private void startLoadTask() {
        if (mLoadReasourcesTask != null) {
            mLoadReasourcesTask.cancel(true);
            mLoadReasourcesTask = null;
        }
        mLoadReasourcesTask = new LoadReasourcesContentTask();
        mLoadReasourcesTask.execute();
    }


    public class LoadReasourcesContentTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Any exception during loading leaves the result false and mBackgroundItemList
            // unchanged.
            boolean result = false;
            try {
                mReasourcesContentManager.loadBackgroundResources(mContext);
                mBackgroundItemList = mReasourcesContentManager.getBackgroundItemList();
                result = true;
            } catch (Exception ex) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // mContext is nulled in onDestroy, so a task that finishes after destroy skips the
            // dialog and list updates. populateData runs whether or not loading succeeded.
            if (mContext != null) {
                super.onPostExecute(success);
                mProgressDialog.dismiss();
                populateData();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels the load task, dismisses the dialog and releases the adapter before clearing
        // references; super.onDestroy runs in every case.
        if (mContext != null) {
            if (mLoadReasourcesTask != null) {
                mLoadReasourcesTask.cancel(true);
                mLoadReasourcesTask = null;
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            if (mImageListAdapter != null) {
                mImageListAdapter.cleanUp();
                mImageListAdapter = null;
            }
            mRootLayout = null;
            mTitleBarView = null;
            mSetBackgroundButton = null;
            mListView = null;
            mBackgroundItemList = null;
            mContext = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.theme_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSelected = false;
        // The done item follows the same store, refresh, broadcast and finish steps as
        // set_background_button.
        if (item.getItemId() == R.id.done) {
            SettingsPreferences.setIndexBackground(mContext, grid_adapter.getCurrentTheme());
            populateBackgroundImage();
            updateBrodcastRecriver();
            finish();
            isSelected = true;
        } else {
            // Home finishes the activity and still passes the item to the superclass, whose result
            // is returned.
            if (item.getItemId() == android.R.id.home) {
               finish();
            }
            isSelected = super.onOptionsItemSelected(item);
        }
        return isSelected;
    }

    /**
     * The title is set on the toolbar before it is installed as the support action bar; the up
     * button enabled here reaches onOptionsItemSelected as android.R.id.home.
     */
    private void setCustomActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Themes");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
         toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
