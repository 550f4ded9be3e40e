/*
 * Lists a session's surveys as text block widgets, each showing the survey title with the
 * "SurveyRow_Title_TextView" identifier. No click action or background is set on these widgets.
 */
package com.dralatix.qmactivity.detailwidget.adapter;

import android.content.Context;

import com.dralatix.conference.surveys.model.QMSurveySession;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import java.util.List;

/**
 * A session's surveys, one title each.
 */
public class SurveysWidgetListAdapter extends QMWidgetListAdapter<QMSurveySession> {

    public SurveysWidgetListAdapter(QMQuickEvent quickEvent, Context context, int resource, int textViewResourceId,
                                    List<QMSurveySession> surveys, QMStyleSheet styleSheet) {
        super(quickEvent, context, resource, textViewResourceId, surveys, styleSheet);
    }

    @Override
    protected QMWidget createWidget(QMSurveySession survey) {
        // Returns a new widget per call; the base adapter inflates, sets up, binds and styles a
        // fresh view for it.
        return new QMTextBlockWidget(getContext(), mQuickEvent.getQMContext(), mStyleSheet, survey.getTitle(), null,
                "SurveyRow_Title_TextView");
    }
}
