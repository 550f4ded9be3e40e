package com.dralatix.conference.sessionqa;

import android.content.Context;

import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * Questions to a session's speakers (no screen of its own).
 */
public class QMSessionQAComponent extends QMComponentBase {

    public QMSessionQAComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "SessionQA";
    }
}
