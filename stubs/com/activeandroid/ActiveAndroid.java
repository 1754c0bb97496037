// Stand-in for ActiveAndroid, which no registry serves: holds the app's one SQLite database.
// Tables are created on first use of each Model class (see TableInfo), so no class list is needed.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    public static final String DATABASE_NAME = "cmb.db";
    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    /** Opens (creating if needed) the database file; a second call reopens it for the new context. */
    public static synchronized void initialize(Context context) {
        if (sDatabase != null && sDatabase.isOpen()) {
            sDatabase.close();
        }
        sDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        TableInfo.reset();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        return sDatabase;
    }
}
