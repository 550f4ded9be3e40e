package com.dralatix.qmactivity.detailwidget.adapter;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.qmactivity.detailwidget.datamapper.QMEventWidgetDataMapper;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMSmartTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * Sessions (rows of Events) under headers of their date; a row shows what QMEventWidgetDataMapper
 * maps.
 */
public class EventsWidgetCursorAdapter extends QMWidgetCursorAdapter {

    private final EventDAO mEventDAO;

    public EventsWidgetCursorAdapter(Context context, Cursor cursor, QMQuickEvent quickEvent, QMStyleSheet styleSheet,
                                     EventDAO eventDAO) {
        super(context, cursor, quickEvent, styleSheet);
        mEventDAO = eventDAO;
    }

    @Override
    protected QMWidget createWidget(Cursor cursor) {
        QMSmartTextBlockWidget widget = new QMSmartTextBlockWidget(mContext, mQuickEvent.getQMContext(), mStyleSheet,
                mQuickEvent.getQPicContext(), "EventRow");
        widget.setDataMapper(new QMEventWidgetDataMapper(mEventDAO.init(cursor), mStyleSheet));
        return widget;
    }

    @Override
    protected String getHeaderTitle(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("eventDate"));
    }
}
