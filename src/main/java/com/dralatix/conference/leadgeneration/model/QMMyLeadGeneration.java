/*
 * Wraps one lead record keyed by myLeadGenerationId. The constructors mirror MyLeadGenerationDAO's
 * init overloads and pass straight to QMObject, building the record blank, from the current or a
 * given cursor row, from an object id, or from a local _id. Its table and id column names must
 * stay equal to the DAO's, which names them again.
 */
package com.dralatix.conference.leadgeneration.model;

import android.database.Cursor;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * The user's lead record of one attendee (a row of UserInfoDB.MyLeadGenerations); the user's notes
 * on the lead refer to its id.
 */
public class QMMyLeadGeneration extends QMObject {

    public QMMyLeadGeneration(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    public QMMyLeadGeneration(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor) {
        super(dbContext, dbManager, cursor);
    }

    public QMMyLeadGeneration(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor, int position) {
        super(dbContext, dbManager, cursor, position);
    }

    public QMMyLeadGeneration(QMContext dbContext, QMDatabaseManager dbManager, String objectId) {
        super(dbContext, dbManager, objectId);
    }

    public QMMyLeadGeneration(QMContext dbContext, QMDatabaseManager dbManager, long _id) {
        super(dbContext, dbManager, _id);
    }

    @Override
    public String getTableName() {
        return "MyLeadGenerations";
    }

    @Override
    public String getObjectIdColumnName() {
        return "myLeadGenerationId";
    }

    /**
     * Holds the random UUID that MyLeadGenerationDAO assigns when it creates the record.
     */
    public String getMyLeadGenerationId() {
        return getString("myLeadGenerationId");
    }
}
