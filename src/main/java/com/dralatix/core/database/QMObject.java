/*
 * Base of the model classes: each instance holds one row's values in a ContentValues keyed by
 * column name. Constructors fill it from a cursor row or from a single-row lookup on the event's
 * connection. Getters convert from it, and setValue and setWithJSONObject change it. save writes
 * the table's own columns back, choosing update or insert, then posts OnDBTableDataChangedEvent on
 * the bus; delete posts the same event. Subclasses only name their table and object id column.
 */
package com.dralatix.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.events.OnDBTableDataChangedEvent;
import com.dralatix.core.tools.bus.QMEventBus;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Active record over one row of a table. Built empty, from a cursor row, or loaded by object id or
 * _id; getters read the row's columns, {@link #save()} writes them back.
 */
public abstract class QMObject {

    protected final QMContext mDbContext;
    protected final QMDatabaseManager mDBManager;
    /**
     * Holds whatever columns the source row had, including columns of joined tables; save drops
     * any it does not find in the table.
     */
    protected ContentValues mValues = new ContentValues();

    public QMObject(QMContext dbContext, QMDatabaseManager dbManager) {
        mDbContext = dbContext;
        mDBManager = dbManager;
    }

    /**
     * Reads the cursor's current row; a cursor before its first row is moved to it first.
     */
    public QMObject(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor) {
        this(dbContext, dbManager);
        // A null cursor gives an empty object; an empty cursor stays before its first row, so
        // readRow reads nothing.
        if (cursor != null) {
            if (cursor.getPosition() < 0) {
                cursor.moveToFirst();
            }
            readRow(cursor);
        }
    }

    /**
     * A position outside the cursor leaves the object empty, so isValid is false.
     */
    public QMObject(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor, int position) {
        this(dbContext, dbManager);
        if (cursor != null && cursor.moveToPosition(position)) {
            readRow(cursor);
        }
    }

    /**
     * getObjectIdColumnName and getTableName run here before any subclass field is set, so
     * overrides must return constants, as QMSurveySession does.
     */
    public QMObject(QMContext dbContext, QMDatabaseManager dbManager, String objectId) {
        this(dbContext, dbManager);
        load(getObjectIdColumnName(), objectId);
    }

    public QMObject(QMContext dbContext, QMDatabaseManager dbManager, long _id) {
        this(dbContext, dbManager);
        load("_id", String.valueOf(_id));
    }

    public abstract String getTableName();

    public abstract String getObjectIdColumnName();

    protected SQLiteDatabase getDatabase() {
        return mDBManager.getQPDatabaseWithAttachedDB(mDbContext, QMDatabaseManager.CONFERENCE_DB);
    }

    /**
     * No matching row leaves the object empty, so callers check isValid; if the column repeats,
     * LIMIT 1 takes the first row.
     */
    private void load(String column, String value) {
        Cursor cursor = getDatabase().rawQuery(
                "SELECT * FROM " + getTableName() + " WHERE " + column + " = ? LIMIT 1", new String[]{value});
        try {
            if (cursor.moveToFirst()) {
                readRow(cursor);
            }
        } finally {
            cursor.close();
        }
    }

    private void readRow(Cursor cursor) {
        // Guards the cursor constructors, whose cursors may point at no row.
        if (cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return;
        }
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String name = cursor.getColumnName(i);
            // Each SQLite storage type keeps its Java type: integers as Long, reals as Double,
            // blobs as byte[] and text as String.
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_NULL:
                    mValues.putNull(name);
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    mValues.put(name, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    mValues.put(name, cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    mValues.put(name, cursor.getBlob(i));
                    break;
                default:
                    mValues.put(name, cursor.getString(i));
            }
        }
    }

    /**
     * True when the object holds a row (read from the database or set by the caller).
     */
    public boolean isValid() {
        return mValues.size() > 0;
    }

    public long getId() {
        Long id = mValues.getAsLong("_id");
        // -1 marks an object that was never saved or loaded with an _id; save uses it to choose
        // the insert path.
        return id == null ? -1 : id;
    }

    public String getObjectId() {
        return getString(getObjectIdColumnName());
    }

    public String getString(String column) {
        // Stored numbers come back as text, so an integer 1 reads as "1".
        return mValues.getAsString(column);
    }

    public int getInt(String column) {
        Integer value = mValues.getAsInteger(column);
        // A missing or null column gives 0.
        return value == null ? 0 : value;
    }

    /**
     * "1" and "true" (any case) are true; anything else, or no value, is false.
     */
    public boolean getBoolean(String column) {
        String value = getString(column);
        // A stored integer 1 reads as "1" and counts as true; 2 does not.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public void setValue(String column, Object value) {
        // JSONObject.NULL counts as null, so JSON nulls clear the column.
        if (value == null || value == JSONObject.NULL) {
            mValues.putNull(column);
        } else if (value instanceof Boolean) {
            // Example: true is stored as 1, which matches getBoolean's "1".
            mValues.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Long) {
            mValues.put(column, ((Number) value).longValue());
        } else if (value instanceof Double || value instanceof Float) {
            mValues.put(column, ((Number) value).doubleValue());
        } else {
            // Any other type, such as a String or a JSON array, is stored as its toString text.
            mValues.put(column, value.toString());
        }
    }

    /**
     * Sets every key of the JSON object as a column value.
     *
     * @throws UnknownTableColumnException for a key that is not a column of the table
     */
    public void setWithJSONObject(JSONObject json) throws UnknownTableColumnException {
        Set<String> columns = getColumnNames();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Key names must match the column names exactly, including case; keys before the
            // unknown one have already been set when this throws.
            if (!columns.contains(key)) {
                throw new UnknownTableColumnException(String.format("%s has no column %s", getTableName(), key));
            }
            setValue(key, json.opt(key));
        }
    }

    protected Set<String> getColumnNames() {
        Set<String> columns = new HashSet<>();
        Cursor cursor = getDatabase().rawQuery("PRAGMA table_info(" + getTableName() + ")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    /**
     * Writes the row: an update of the row with this _id, or else an insert that replaces any row
     * with the same object id. Only the table's own columns are written.
     */
    public void save() {
        SQLiteDatabase database = getDatabase();
        Set<String> columns = getColumnNames();
        ContentValues row = new ContentValues();
        for (String key : mValues.keySet()) {
            // _id is left out so the row's key is never rewritten; columns that came from joins
            // are dropped here.
            if (columns.contains(key) && !"_id".equals(key)) {
                row.put(key, mValues.getAsString(key));
            }
        }
        long id = getId();
        // A known _id always takes the update path; if that row is gone, nothing is written and no
        // insert follows.
        if (id >= 0) {
            database.update(getTableName(), row, "_id = ?", new String[]{String.valueOf(id)});
        } else {
            String objectId = getObjectId();
            // The lookup runs only when the object id is set; with a null object id a new row is
            // always inserted.
            if (objectId != null) {
                Cursor cursor = database.rawQuery("SELECT _id FROM " + getTableName() + " WHERE "
                        + getObjectIdColumnName() + " = ?", new String[]{objectId});
                try {
                    if (cursor.moveToFirst()) {
                        id = cursor.getLong(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            if (id >= 0) {
                database.update(getTableName(), row, "_id = ?", new String[]{String.valueOf(id)});
            } else {
                id = database.insertOrThrow(getTableName(), null, row);
            }
            // Remembers the new or found _id so that a later save takes the update path.
            mValues.put("_id", id);
        }
        // Posted after every write, whether or not a row changed, so listeners can reload the
        // table.
        QMEventBus.getInstance().post(new OnDBTableDataChangedEvent(mDbContext, getTableName()));
    }

    /**
     * Marks the row inactive (qmActive = 0) and saves it.
     */
    public void inActivate() {
        // Rows with qmActive = 0 are dropped by queries that require qmActive = 1, such as the
        // venue lookup.
        setValue("qmActive", 0);
        save();
    }

    /**
     * Deletes the row with this _id, reporting the change as save() does.
     */
    public void delete() {
        getDatabase().delete(getTableName(), "_id = ?", new String[]{String.valueOf(getId())});
        QMEventBus.getInstance().post(new OnDBTableDataChangedEvent(mDbContext, getTableName()));
    }

    /**
     * Drops the values this object holds; it is not to be used afterwards.
     */
    public void invalidate() {
        // A new empty set, so isValid turns false and getId returns -1.
        mValues = new ContentValues();
    }
}
