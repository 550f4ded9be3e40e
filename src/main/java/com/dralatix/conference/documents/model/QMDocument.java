/*
 * Wraps a Documents row: the constructors choose how the row is found, and each getter reads one
 * column by name, returning whatever getString gives for it.
 */
package com.dralatix.conference.documents.model;

import android.database.Cursor;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * A document (a row of Documents); getDocumentUrl is where its file is downloaded from.
 */
public class QMDocument extends QMObject {

    public QMDocument(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    public QMDocument(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor) {
        super(dbContext, dbManager, cursor);
    }

    public QMDocument(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor, int position) {
        super(dbContext, dbManager, cursor, position);
    }

    public QMDocument(QMContext dbContext, QMDatabaseManager dbManager, String objectId) {
        super(dbContext, dbManager, objectId);
    }

    public QMDocument(QMContext dbContext, QMDatabaseManager dbManager, long _id) {
        super(dbContext, dbManager, _id);
    }

    @Override
    public String getTableName() {
        return "Documents";
    }

    @Override
    public String getObjectIdColumnName() {
        return "documentId";
    }

    public String getDocumentId() {
        return getString("documentId");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getDescription() {
        return getString("description");
    }

    public String getType() {
        return getString("type");
    }

    public String getDocumentUrl() {
        return getString("documentUrl");
    }
}
