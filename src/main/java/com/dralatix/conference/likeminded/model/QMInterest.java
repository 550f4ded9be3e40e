/*
 * Wraps a row of Interests keyed by interestId. It is built blank here, and its name is read by
 * column name.
 */
package com.dralatix.conference.likeminded.model;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * An interest that like-minded attendees share (a row of Interests).
 */
public class QMInterest extends QMObject {

    public QMInterest(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    @Override
    public String getTableName() {
        return "Interests";
    }

    @Override
    public String getObjectIdColumnName() {
        return "interestId";
    }

    public String getName() {
        return getString("name");
    }
}
