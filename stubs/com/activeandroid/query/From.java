// Stand-in for ActiveAndroid's From, which no registry serves: the query built by Select.from or
// Delete.from. Where arguments are bound as SQL parameters; an INTEGER column still matches a
// number given as text, since SQLite applies the column's numeric affinity to the parameter.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private String[] mArgs;
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = new String[args == null ? 0 : args.length];
        for (int i = 0; i < mArgs.length; i++) {
            Object a = args[i];
            mArgs[i] = a instanceof Boolean ? (((Boolean) a) ? "1" : "0") : String.valueOf(a);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** Rows of a Select; for a Delete, removes the matching rows and returns an empty list. */
    public <T extends Model> List<T> execute() {
        return query(null);
    }

    /** The first matching row of a Select, or null when none matches. */
    public <T extends Model> T executeSingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        String table = TableInfo.table(mType);
        List<T> rows = new ArrayList<T>();
        if (mDelete) {
            TableInfo.db().delete(table, mWhere, mArgs);
            return rows;
        }
        Cursor c = TableInfo.db().query(table, null, mWhere, mArgs, null, null, mOrderBy, limit);
        try {
            while (c.moveToNext()) rows.add((T) TableInfo.load(mType, c));
        } finally {
            c.close();
        }
        return rows;
    }
}
