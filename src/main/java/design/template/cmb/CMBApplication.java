package design.template.cmb;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;

import design.template.cmb.manager.GlobalContentManager;

/**
 * The manifest's Application: keeps the app context, opens the database and copies the phone's
 * contacts into it.
 */
public class CMBApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        ActiveAndroid.initialize(this);
        GlobalContentManager.getInstance().updateContactsList(this);
    }

    public static Context getAppContext() {
        return mContext;
    }
}
