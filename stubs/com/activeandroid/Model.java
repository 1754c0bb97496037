// Stand-in for ActiveAndroid's Model, which no registry serves: a row of the table named by the
// subclass's @Table; its public @Column fields are the columns, plus the "Id" primary key.
package com.activeandroid;

public abstract class Model {
    private Long mId;

    final void setId(Long id) {
        mId = id;
    }

    /** Inserts the row when it has no id yet, otherwise updates the row with this id. */
    public final void save() {
        String table = TableInfo.table(getClass());
        if (mId == null) {
            long id = TableInfo.db().insert(table, null, TableInfo.values(this));
            if (id != -1) mId = id;
        } else {
            TableInfo.db().update(table, TableInfo.values(this), TableInfo.ID + " = ?", new String[] {String.valueOf(mId)});
        }
    }
}
