/*
 * Adds a setter that installs a single refresh listener, which first calls the swipe listener's
 * refreshing callback and then the given refresh listener, so the screen learns that a swipe
 * started before the reload runs.
 */
package com.dralatix.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.dralatix.conference.activityfeed.adapter.QMSwipeRefreshListener;

/**
 * Swipe to refresh that tells the screen's QMSwipeRefreshListener that refreshing started before
 * the refresh listener runs.
 */
public class QMSwipeRefreshLayout extends SwipeRefreshLayout {

    public QMSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener, final QMSwipeRefreshListener swipeListener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Neither listener is checked for null, so both must be given.
                swipeListener.onActivitySwipeRefreshing();
                listener.onRefresh();
            }
        });
    }
}
