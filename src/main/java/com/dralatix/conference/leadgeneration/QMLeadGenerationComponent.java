package com.dralatix.conference.leadgeneration;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.leadgeneration.dao.MyLeadGenerationDAO;
import com.dralatix.conference.messaging.view.details.MessageComposeFragmentActivity;
import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * Lead generation: the user's records of the attendees met, and where notes on them are written.
 */
public class QMLeadGenerationComponent extends QMComponentBase {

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
        // the app has no notes editor; notes on a lead are written on the message compose screen
        return putComponentExtras(new Intent(context, MessageComposeFragmentActivity.class));
    }
}
