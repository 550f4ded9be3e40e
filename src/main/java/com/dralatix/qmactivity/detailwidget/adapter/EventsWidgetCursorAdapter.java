/*
 * Turns cursor rows of sessions into event row widgets, each told whether its session is already
 * in the user's schedule and given an overflow listener. Tapping the overflow either sends a
 * logged-out user to the logon view or pops a one-item menu. The choice in that menu adds or
 * removes the session through the events component and then posts MyScheduleChangeFromListEvent on
 * the event bus. Section headers come from the cursor's eventDate column.
 */
package com.dralatix.qmactivity.detailwidget.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.dralatix.app3182.R;
import com.dralatix.conference.core.user.QMUserManager;
import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.conference.events.event.MyScheduleChangeFromListEvent;
import com.dralatix.conference.events.model.QMEvent;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.qmactivity.detailwidget.datamapper.QMEventWidgetDataMapper;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMEventRowWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * Sessions (rows of Events) under headers of their date; a row shows what QMEventWidgetDataMapper
 * maps, and its overflow menu adds the session to the user's schedule or removes it.
 */
public class EventsWidgetCursorAdapter extends QMWidgetCursorAdapter {

    private final QMEventsComponent mEventsComponent;

    public EventsWidgetCursorAdapter(Context context, Cursor cursor, QMQuickEvent quickEvent, QMStyleSheet styleSheet,
                                     QMEventsComponent eventsComponent) {
        super(context, cursor, quickEvent, styleSheet);
        mEventsComponent = eventsComponent;
    }

    @Override
    protected QMWidget createWidget(Cursor cursor) {
        // The event is built from the cursor's current row and captured as final, because the
        // overflow listener runs later, when the cursor may sit on another row.
        final QMEvent event = mEventsComponent.getEventDAO().init(cursor);
        QMEventRowWidget widget = new QMEventRowWidget(mContext, mQuickEvent.getQMContext(), mStyleSheet,
                mQuickEvent.getQPicContext(), "EventRow", event.getMyScheduleId() != null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMyScheduleMenu(view, event);
                    }
                });
        widget.setDataMapper(new QMEventWidgetDataMapper(event, mStyleSheet));
        return widget;
    }

    /**
     * The logon screen while nobody is logged on; else a menu that adds the session to the user's
     * schedule, or removes it when it is there.
     */
    private void showMyScheduleMenu(View anchor, final QMEvent event) {
        final QMUserManager userManager = mQuickEvent.getQMUserManager();
        // Without a logged-on user no schedule change is possible: the logon activity opens
        // instead and no menu is shown.
        if (!userManager.getUserLoggedIn()) {
            mContext.startActivity(userManager.getLogOnView());
            return;
        }
        // Read from the event captured when the row was bound, so it reflects the schedule state
        // at that time, not later changes.
        final boolean isInMySchedule = event.getMyScheduleId() != null;
        PopupMenu menu = new PopupMenu(mContext, anchor);
        // Only one item is ever added, so the listener treats any click as that action and does
        // not look at which item was clicked.
        menu.getMenu().add(isInMySchedule ? R.string.SESSION_ROW_REMOVE_FROM_MY_SCHEDULE
                : R.string.SESSION_ROW_ADD_TO_MY_SCHEDULE);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (isInMySchedule) {
                    mEventsComponent.removeFromMySchedule(event);
                } else {
                    mEventsComponent.addToMySchedule(event, userManager.getUserAttendeeId());
                }
                // Posted after either change so that subscribers can react; nothing here requeries
                // the cursor.
                QMEventBus.getInstance().post(new MyScheduleChangeFromListEvent());
                return true;
            }
        });
        menu.show();
    }

    @Override
    protected String getHeaderTitle(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no eventDate
        // column.
        return cursor.getString(cursor.getColumnIndexOrThrow("eventDate"));
    }
}
