package com.dralatix.conference.myschedule.model;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * A row of the user's schedule (UserInfoDB.MySchedules): the attendee keeps the row of another
 * table (objectType, objectId).
 */
public class QMMySchedule extends QMObject {

    public QMMySchedule(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    public QMMySchedule(QMContext dbContext, QMDatabaseManager dbManager, String objectId) {
        super(dbContext, dbManager, objectId);
    }

    @Override
    public String getTableName() {
        return "MySchedules";
    }

    @Override
    public String getObjectIdColumnName() {
        return "myScheduleId";
    }
}
