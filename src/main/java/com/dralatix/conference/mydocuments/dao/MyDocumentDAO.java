package com.dralatix.conference.mydocuments.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;

/**
 * The MyDocuments table (UserInfoDB): which rows (objectType, objectId) each attendee keeps.
 * Without a user (attendeeId null) the rows are kept under "".
 */
public class MyDocumentDAO {

    private static final String WHERE = "attendeeId = ? AND objectType = ? AND objectId = ? AND qmActive = 1";

    private final QMContext mDbContext;
    private final QMDatabaseManager mDBManager;

    public MyDocumentDAO(QMContext dbContext, QMDatabaseManager dbManager) {
        mDbContext = dbContext;
        mDBManager = dbManager;
    }

    private SQLiteDatabase getDatabase() {
        return mDBManager.getQPDatabaseWithAttachedDB(mDbContext, QMDatabaseManager.CONFERENCE_DB);
    }

    private static String[] args(String attendeeId, String objectType, String objectId) {
        return new String[]{attendeeId == null ? "" : attendeeId, objectType, objectId};
    }

    public boolean isMyFavouriteInDB(String attendeeId, String objectType, String objectId) {
        Cursor cursor = getDatabase().rawQuery("SELECT _id FROM MyDocuments WHERE " + WHERE,
                args(attendeeId, objectType, objectId));
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void addMyDocument(String attendeeId, String objectType, String objectId) {
        String[] args = args(attendeeId, objectType, objectId);
        ContentValues row = new ContentValues();
        row.put("attendeeId", args[0]);
        row.put("objectType", objectType);
        row.put("objectId", objectId);
        getDatabase().insertOrThrow("MyDocuments", null, row);
    }

    public void removeMyDocument(String attendeeId, String objectType, String objectId) {
        ContentValues inactive = new ContentValues();
        inactive.put("qmActive", 0);
        getDatabase().update("MyDocuments", inactive, WHERE, args(attendeeId, objectType, objectId));
    }
}
