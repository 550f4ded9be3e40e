/*
 * Turns each speaker row of the cursor into a smart text block widget identified as "SpeakerRow".
 * The DAO's full name goes on the first text line and the title on the second, each with its own
 * content description.
 */
package com.dralatix.qmactivity.detailwidget.adapter;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.speakers.model.QMSpeaker;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMSmartTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * Speakers with name and title.
 */
public class SpeakersWidgetCursorAdapter extends QMWidgetCursorAdapter {

    private final SpeakerDAO mSpeakerDAO;

    public SpeakersWidgetCursorAdapter(Context context, Cursor cursor, QMQuickEvent quickEvent, QMStyleSheet styleSheet,
                                       SpeakerDAO speakerDAO) {
        super(context, cursor, quickEvent, styleSheet);
        mSpeakerDAO = speakerDAO;
    }

    @Override
    protected QMWidget createWidget(Cursor cursor) {
        // The DAO builds the speaker from the row the cursor is on now, so this has to happen
        // before the cursor moves.
        QMSpeaker speaker = mSpeakerDAO.init(cursor);
        QMSmartTextBlockWidget widget = new QMSmartTextBlockWidget(mContext, mQuickEvent.getQMContext(), mStyleSheet,
                mQuickEvent.getQPicContext(), "SpeakerRow");
        QMPresentationWidgetDataMapper mapper = new QMPresentationWidgetDataMapper(mStyleSheet);
        mapper.setTextView1Data(speaker.getFullName());
        mapper.setTextView1ContentDescription("SpeakerRow_Name_TextView");
        // A null title leaves slot 2 null, and a widget using QMWidget.bindText hides that line.
        mapper.setTextView2Data(speaker.getTitle());
        mapper.setTextView2ContentDescription("SpeakerRow_Title_TextView");
        widget.setDataMapper(mapper);
        return widget;
    }
}
