/*
 * Builds a row of day badges above a sticky-header session list and keeps it in step with that
 * list. createView must run first, because it finds the container that setData fills. setData
 * collects each distinct eventDate in cursor order and adds one clickable image per date, marking
 * today. A tap makes that badge the only active one and scrolls the list to the first row with the
 * same date.
 */
package com.dralatix.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.dralatix.app3182.R;
import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.widget.QMCalendarTextDrawable;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.DateTimeExtensions;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A row of day circles over a session list, one per session date ("yyyy-MM-dd", column
 * eventDate); today is marked. Tapping a day makes it the active one and scrolls the list to that
 * day's first session.
 */
public class QMCalendarStripWidget {

    private final Context mContext;
    private final QMStyleSheet mStyleSheet;
    private final String mContentDescription;
    private final StickyListHeadersListView mListView;
    /**
     * Same order as the child views of mDaysLayout, and rebuilt on every setData, so selectDay
     * only touches the current badges.
     */
    private final List<QMCalendarTextDrawable> mDays = new ArrayList<QMCalendarTextDrawable>();
    private ViewGroup mDaysLayout;

    public QMCalendarStripWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, String contentDescription,
                                 StickyListHeadersListView listView, QMEventsComponent eventsComponent) {
        mContext = context;
        mStyleSheet = styleSheet;
        mContentDescription = contentDescription;
        mListView = listView;
    }

    public View createView(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.qm_calendar_strip_widget, parent, false);
        view.setContentDescription(mContentDescription);
        mDaysLayout = (ViewGroup) view.findViewById(R.id.calendarDays);
        return view;
    }

    /**
     * One day for each date of the sessions, in their order.
     */
    public void setData(Cursor cursor) {
        // Clearing both the views and the list first keeps repeated calls from stacking duplicate
        // days.
        mDaysLayout.removeAllViews();
        mDays.clear();
        // A LinkedHashSet drops repeated dates but keeps first-seen order, so rows dated A, A, B
        // give two badges, A then B.
        Set<String> dates = new LinkedHashSet<String>();
        // moveToPosition returns false past the last row, which ends the loop; an empty cursor
        // gives no days.
        for (int i = 0; cursor.moveToPosition(i); i++) {
            dates.add(getDate(cursor));
        }
        // Today in the column's own yyyy-MM-dd form, so a plain string compare marks it.
        String today = DateTimeExtensions.formatTime(new Date(), "yyyy-MM-dd");
        String[] months = new DateFormatSymbols(Locale.US).getShortMonths();
        for (final String date : dates) {
            // The parts are year, month and day; month 1 to 12 picks the short English name,
            // upper-cased, and parseInt drops a leading zero, so a day part of 07 shows as 7.
            String[] parts = date.split("-");
            final QMCalendarTextDrawable day = new QMCalendarTextDrawable(mContext,
                    months[Integer.parseInt(parts[1]) - 1].toUpperCase(Locale.US),
                    String.valueOf(Integer.parseInt(parts[2])), parts[0], mStyleSheet);
            day.showMonth(true);
            day.setIsToday(date.equals(today));
            day.setActive(false);
            mDays.add(day);
            ImageView view = new ImageView(mContext);
            view.setImageDrawable(day);
            view.setContentDescription(date);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.card_edge_padding);
            view.setPadding(padding, padding, 0, padding);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDay(date, day);
                }
            });
            mDaysLayout.addView(view);
        }
    }

    private void selectDay(String date, QMCalendarTextDrawable selected) {
        for (QMCalendarTextDrawable day : mDays) {
            day.setActive(day == selected);
        }
        ListAdapter adapter = mListView.getAdapter();
        // Rows are read as cursors in order, and the scan stops at the first match; with no
        // matching row the list stays where it is.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (date.equals(getDate((Cursor) adapter.getItem(i)))) {
                mListView.setSelection(i);
                return;
            }
        }
    }

    /**
     * Throws when the cursor has no eventDate column.
     */
    private static String getDate(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("eventDate"));
    }
}
