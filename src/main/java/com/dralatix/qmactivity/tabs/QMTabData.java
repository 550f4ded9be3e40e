/*
 * Immutable pair of a tab title and its fragment, which the pager adapter reads for page items and
 * page titles.
 */
package com.dralatix.qmactivity.tabs;

import android.support.v4.app.Fragment;

/**
 * A tab of a pager: its title and the fragment it shows.
 */
public class QMTabData {

    private final String mTabTitle;
    private final Fragment mFragment;

    public QMTabData(String tabTitle, Fragment fragment) {
        mTabTitle = tabTitle;
        mFragment = fragment;
    }

    public String getTabTitle() {
        return mTabTitle;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
