/*
 * Wraps a row of GameInstructions keyed by gameInstructionId, with each getter reading one text
 * column by name. The instruction's icon URL and key pair with
 * QMGamificationComponent.getGameInstructionIconResource, which returns a fallback drawable name
 * for a key.
 */
package com.dralatix.conference.gamification.model;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * One instruction of the event's game (a row of GameInstructions); the key names its kind.
 */
public class QMGameInstruction extends QMObject {

    public QMGameInstruction(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    @Override
    public String getTableName() {
        return "GameInstructions";
    }

    @Override
    public String getObjectIdColumnName() {
        return "gameInstructionId";
    }

    public String getIcon() {
        return getString("icon");
    }

    public String getGameInstructionKey() {
        return getString("gameInstructionKey");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getContent() {
        return getString("content");
    }
}
