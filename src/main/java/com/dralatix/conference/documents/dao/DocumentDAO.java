/*
 * Maps the Documents table to QMDocument objects, with each init overload forwarding to the
 * matching constructor. It builds the listing and per-event queries with the base class's query
 * builder on the conference database.
 */
package com.dralatix.conference.documents.dao;

import android.database.Cursor;

import com.dralatix.conference.documents.model.QMDocument;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMBaseDAO;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.quickstart.configuration.QMLocaleAccessor;
import com.dralatix.core.database.QMDatabaseQuery;

/**
 * Builds documents and queries the Documents table.
 */
public class DocumentDAO extends QMBaseDAO<QMDocument> {

    public DocumentDAO(QMContext dbContext, QMLocaleAccessor localeAccessor, QMDatabaseManager dbManager) {
        super(dbContext, localeAccessor, dbManager);
    }

    @Override
    public QMDocument init() {
        return new QMDocument(getDbContext(), getDBManager());
    }

    @Override
    public QMDocument init(Cursor cursor) {
        return new QMDocument(getDbContext(), getDBManager(), cursor);
    }

    @Override
    public QMDocument init(Cursor cursor, int position) {
        return new QMDocument(getDbContext(), getDBManager(), cursor, position);
    }

    @Override
    public QMDocument init(String objectId) {
        return new QMDocument(getDbContext(), getDBManager(), objectId);
    }

    @Override
    public QMDocument init(long _id) {
        return new QMDocument(getDbContext(), getDBManager(), _id);
    }

    @Override
    public String getTableName() {
        return "Documents";
    }

    @Override
    public String getObjectIdColumnName() {
        return "documentId";
    }

    @Override
    public Cursor getListingData() {
        // Only active documents, by title.
        return createQuery(getDbContext(), QMDatabaseManager.CONFERENCE_DB)
                .setSelect("*")
                .setFrom(getTableName())
                .setWhereClause("qmActive", "1")
                .setOrderBy("title")
                .execute();
    }

    /**
     * The active documents linked to the session, by title.
     */
    public Cursor getDocumentsByEventId(String eventId) {
        // Documents are joined to EventDocumentLinks on documentId, and a document counts only
        // when both it and its link are active, e.g. a linked but inactive document is left out.
        return createQuery(getDbContext(), QMDatabaseManager.CONFERENCE_DB)
                .setSelect("*")
                .setFrom("Documents")
                .setJoinClause(QMDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventDocumentLinks", "documentId")
                .setWhereClause("EventDocumentLinks", "eventId", eventId)
                .setWhereClause("EventDocumentLinks", "qmActive", "1")
                .setWhereClause("qmActive", "1")
                .setOrderBy("title")
                .execute();
    }
}
