package com.dralatix.conference.surveys;

import android.content.Context;

import com.dralatix.conference.surveys.dao.SurveySessionDAO;
import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The sessions' surveys; hands out their queries (no screen of its own).
 */
public class QMSurveysComponent extends QMComponentBase {

    private SurveySessionDAO mSurveySessionDAO;

    public QMSurveysComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "Surveys";
    }

    @Override
    public void setup(Context context) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        mSurveySessionDAO = new SurveySessionDAO(quickEvent.getQMContext(), quickEvent.getDatabaseManager());
    }

    public SurveySessionDAO getSurveySessionDAO() {
        return mSurveySessionDAO;
    }
}
