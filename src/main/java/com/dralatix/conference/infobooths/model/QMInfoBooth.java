/*
 * Wraps a row of InfoBooths keyed by infoBoothId. It is built blank here, and its title is read by
 * column name.
 */
package com.dralatix.conference.infobooths.model;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * An information booth of the event (a row of InfoBooths).
 */
public class QMInfoBooth extends QMObject {

    public QMInfoBooth(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    @Override
    public String getTableName() {
        return "InfoBooths";
    }

    @Override
    public String getObjectIdColumnName() {
        return "infoBoothId";
    }

    public String getTitle() {
        return getString("title");
    }
}
