/*
 * Wraps a row of Landmarks keyed by landmarkId. It is built from a cursor's current row, as
 * LandmarkDAO.getFirstLandmarkForObject does, or from a landmark id, as LandmarkDAO.init does. The
 * name and map image URL are what QMInteractiveMapsComponent puts into its web-screen intent.
 */
package com.dralatix.conference.interactivemaps.model;

import android.database.Cursor;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * A place on a map (a row of Landmarks), possibly linked to a row of another table.
 */
public class QMLandmark extends QMObject {

    public QMLandmark(QMContext dbContext, QMDatabaseManager dbManager, Cursor cursor) {
        super(dbContext, dbManager, cursor);
    }

    public QMLandmark(QMContext dbContext, QMDatabaseManager dbManager, String objectId) {
        super(dbContext, dbManager, objectId);
    }

    @Override
    public String getTableName() {
        return "Landmarks";
    }

    @Override
    public String getObjectIdColumnName() {
        return "landmarkId";
    }

    public String getName() {
        return getString("name");
    }

    public String getMapImageUrl() {
        return getString("mapImageUrl");
    }
}
