package com.dralatix.conference.speakers;

import android.content.Context;

import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The event's speakers; hands out their queries (no screen of its own).
 */
public class QMSpeakersComponent extends QMComponentBase {

    private SpeakerDAO mSpeakerDAO;

    public QMSpeakersComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "Speakers";
    }

    @Override
    public void setup(Context context) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        mSpeakerDAO = new SpeakerDAO(quickEvent.getQMContext(), quickEvent.getDatabaseManager());
    }

    public SpeakerDAO getSpeakerDAO() {
        return mSpeakerDAO;
    }
}
