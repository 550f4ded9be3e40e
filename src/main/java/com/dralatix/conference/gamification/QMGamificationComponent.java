/*
 * Registers the Gamification component under that name. Its only behaviour is naming the drawable
 * for game instructions that have no icon URL.
 */
package com.dralatix.conference.gamification;

import android.content.Context;

import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The event's game; here only the fallback icons of its instructions.
 */
public class QMGamificationComponent extends QMComponentBase {

    public QMGamificationComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "Gamification";
    }

    /**
     * The name of the drawable shown for an instruction without an icon URL. The app ships one
     * instruction icon, the check mark, for every key.
     */
    public String getGameInstructionIconResource(String gameInstructionKey) {
        // The parameter is never read, so a null or unrecognised key gets the same name.
        return "image_indicator_check";
    }
}
