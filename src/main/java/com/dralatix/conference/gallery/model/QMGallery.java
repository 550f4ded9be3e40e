/*
 * Wraps a row of Galleries keyed by galleryId. Only a blank object is built here, and each getter
 * reads one text column by name through QMObject.getString.
 */
package com.dralatix.conference.gallery.model;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * A photo gallery of the event (a row of Galleries).
 */
public class QMGallery extends QMObject {

    public QMGallery(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    @Override
    public String getTableName() {
        return "Galleries";
    }

    @Override
    public String getObjectIdColumnName() {
        return "galleryId";
    }

    public String getTitle() {
        return getString("title");
    }

    public String getDescription() {
        return getString("description");
    }

    public String getSmallImageUrl() {
        return getString("smallImageUrl");
    }
}
