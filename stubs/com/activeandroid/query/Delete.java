// Stand-in for ActiveAndroid's Delete, which no registry serves: new Delete().from(X.class)... removes rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
