/*
 * Wraps a row of Exhibitors keyed by the exhibitorId column. The one constructor builds a blank
 * object, and each getter reads a single text column by name through QMObject.getString.
 */
package com.dralatix.conference.exhibitors.model;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * An exhibitor of the event (a row of Exhibitors).
 */
public class QMExhibitor extends QMObject {

    public QMExhibitor(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    @Override
    public String getTableName() {
        return "Exhibitors";
    }

    @Override
    public String getObjectIdColumnName() {
        return "exhibitorId";
    }

    public String getCompany() {
        return getString("company");
    }

    public String getBoothNumber() {
        return getString("boothNumber");
    }

    public String getImageUrl() {
        return getString("imageUrl");
    }
}
