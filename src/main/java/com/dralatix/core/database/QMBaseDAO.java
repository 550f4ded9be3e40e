/*
 * Base of per-table data access objects. Subclasses build model objects through the init variants
 * and supply the listing query. The base keeps the event context, locale accessor and database
 * manager, and adds helpers for queries, limited visibility and turning cursors into lists.
 */
package com.dralatix.core.database;

import android.database.Cursor;

import com.dralatix.core.QMContext;
import com.dralatix.quickstart.configuration.QMLocaleAccessor;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import java.util.ArrayList;

/**
 * Base of the data access objects of one table: builds its model objects and queries.
 */
public abstract class QMBaseDAO<T extends QMObject> {

    private final QMContext mDbContext;
    protected final QMLocaleAccessor mLocaleAccessor;
    private final QMDatabaseManager mDBManager;

    public QMBaseDAO(QMContext dbContext, QMLocaleAccessor localeAccessor, QMDatabaseManager dbManager) {
        mDbContext = dbContext;
        mLocaleAccessor = localeAccessor;
        mDBManager = dbManager;
    }

    /**
     * The init variants mirror QMObject's constructors: empty, the current or a positioned cursor
     * row, an object id, or an _id.
     */
    public abstract T init();

    public abstract T init(Cursor cursor);

    public abstract T init(Cursor cursor, int position);

    public abstract T init(String objectId);

    public abstract T init(long _id);

    public abstract Cursor getListingData();

    public abstract String getTableName();

    public abstract String getObjectIdColumnName();

    public QMContext getDbContext() {
        return mDbContext;
    }

    public QMDatabaseManager getDBManager() {
        return mDBManager;
    }

    public QMDatabaseQuery createQuery(QMContext dbContext, String dbName) {
        // Uses the context passed in, not this DAO's own.
        return new QMDatabaseQuery(mDBManager.getQPDatabaseWithAttachedDB(dbContext, dbName));
    }

    /**
     * The condition that hides this table's limitedVisibility = 1 rows while nobody is logged in
     * to the event; empty (no condition) while somebody is.
     */
    public String getLimitedVisibilityQuery(QMQuickEvent quickEvent) {
        // Example: table Sessions with no user logged in gives "Sessions.limitedVisibility = 0".
        // The empty result can go straight to setWhere, which ignores it.
        return quickEvent.getQMUserManager().getUserLoggedIn() ? "" : getTableName() + ".limitedVisibility = 0";
    }

    /**
     * The object type that link tables (MySchedules.objectType, ...) store for this table's rows.
     */
    public String getObjectTypeName() {
        return getTableName();
    }

    /**
     * One object per row of the cursor; the cursor stays open.
     */
    public ArrayList<T> convertToList(Cursor cursor) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            // init(cursor, i) moves the cursor, so afterwards it rests on the last row; an empty
            // cursor gives an empty list.
            list.add(init(cursor, i));
        }
        return list;
    }
}
