/*
 * Two callbacks: one shows a screen's refresh spinner, the other resets it.
 */
package com.dralatix.conference.activityfeed.adapter;

/**
 * A screen whose swipe-to-refresh spinner is started and stopped from outside the swipe.
 */
public interface QMSwipeRefreshListener {

    void onActivitySwipeRefreshing();

    void onActivitySwipeReset();
}
