/*
 * Shows a session list with a calendar strip in the header, and keeps the list's scroll position
 * across pause and resume. initUI builds the strip once. The first finished load gives the strip
 * its data, and every load shows or hides the header by row count. onPause saves the list state,
 * and the next adapter set restores it once. While registered on the event bus, the fragment
 * handles schedule changes made from the list.
 */
package com.dralatix.conference.events.view;

import android.database.Cursor;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dralatix.app3182.R;
import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.conference.events.event.MyScheduleChangeFromListEvent;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.qmactivity.QMStandardListFragment;
import com.dralatix.qmactivity.detailwidget.adapter.EventsWidgetCursorAdapter;
import com.dralatix.ui.widget.QMCalendarStripWidget;
import com.dralatix.utility.TextUtility;
import com.squareup.otto.Subscribe;

public class SessionListFragment extends QMStandardListFragment<EventsWidgetCursorAdapter, Cursor> {

    private QMCalendarStripWidget mCalendarStrip;
    private LinearLayout mHeader;
    /**
     * Cleared in onPause, so the saved state is restored only on the first adapter set after each
     * pause, and later adapter sets leave the current scroll alone.
     */
    private boolean mHasSetPosition = false;
    /**
     * Only the first loaded cursor reaches the calendar strip; later reloads do not feed it again.
     */
    private boolean mHasMadeCalendar = false;
    private Parcelable mState;

    @Override
    protected void initUI() {
        super.initUI();
        setup();
    }

    @Override
    protected void registerBusStops() {
        super.registerBusStops();
        QMEventBus.getInstance().register(this);
    }

    @Override
    protected void unregisterBusStops() {
        QMEventBus.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        // Saved here and applied in setListViewAdapter when the next adapter arrives.
        this.mState = mListView.onSaveInstanceState();
        mHasSetPosition = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void setListViewAdapter(EventsWidgetCursorAdapter adapter) {
        super.setListViewAdapter(adapter);
        if (mState != null && !mHasSetPosition) {
            mListView.onRestoreInstanceState(this.mState);
            mHasSetPosition = true;
        }
    }

    private void setup() {

        // The null check stops a second strip and header view from being added if initUI runs
        // again.
        if (mCalendarStrip == null) {
            mCalendarStrip = new QMCalendarStripWidget(getActivity(), getQMQuickEvent().getQMContext(), getQMQuickEvent().getStyleSheet(),
                    getString(R.string.CALENDAR_SCROLL_WIDGET), mListView, (QMEventsComponent) qmComponent);
            View headerView = mCalendarStrip.createView((ViewGroup) mView, this.mLayoutInflater);
            this.mHeader = (LinearLayout)mView.findViewById(R.id.header);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHeader.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mHeader.addView(headerView);
        }

    }

    @Override
    protected void onLoaderFinish(Cursor data) {
        super.onLoaderFinish(data);
        if (!mHasMadeCalendar) {
            mCalendarStrip.setData(data);
            mHasMadeCalendar = true;

        }
        // An empty cursor with count 0 sets the header to GONE, so it takes no space; any row
        // shows it again.
        if (data.getCount() > 0) {
            TextUtility.setViewVisibility(mHeader, View.VISIBLE);
        } else {
            TextUtility.setViewVisibility(mHeader, View.GONE);
        }
    }

    @Subscribe
    public void onMyScheduleCallback(final MyScheduleChangeFromListEvent event) {
        // Otto delivers on the posting thread, so the ListView is touched only inside a UI-thread
        // runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keep the list's scroll position after a schedule change
                mState = mListView.onSaveInstanceState();
                mListView.onRestoreInstanceState(mState);
            }
        });

    }
}
