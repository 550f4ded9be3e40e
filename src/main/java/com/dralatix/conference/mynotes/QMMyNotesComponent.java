package com.dralatix.conference.mynotes;

import android.content.Context;

import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The user's notes.
 */
public class QMMyNotesComponent extends QMComponentBase {

    public QMMyNotesComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "MyNotes";
    }
}
