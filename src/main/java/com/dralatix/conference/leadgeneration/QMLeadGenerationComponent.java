package com.dralatix.conference.leadgeneration;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.leadgeneration.dao.MyLeadGenerationDAO;
import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * Lead generation: the user's records of the attendees met, and where notes on them are written.
 */
public class QMLeadGenerationComponent extends QMComponentBase {

    /**
     * The app has no notes editor; notes on a lead are written on the message compose screen
     * (named, as the messaging screens do not build yet).
     */
    private static final String EDIT_NOTES_ACTIVITY = "com.dralatix.conference.messaging.view.details.MessageComposeFragmentActivity";

    private MyLeadGenerationDAO mMyLeadGenerationDAO;

    public QMLeadGenerationComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "LeadGeneration";
    }

    @Override
    public void setup(Context context) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        mMyLeadGenerationDAO = new MyLeadGenerationDAO(quickEvent.getQMContext(), quickEvent.getQMEventLocaleManager(),
                quickEvent.getDatabaseManager());
    }

    public MyLeadGenerationDAO getMyLeadGenerationDAO() {
        return mMyLeadGenerationDAO;
    }

    public Intent getEditNotesIntent(Context context) {
        Intent intent = new Intent().setClassName(context, EDIT_NOTES_ACTIVITY);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQMQuickEvent().getAppId());
        return intent;
    }
}
