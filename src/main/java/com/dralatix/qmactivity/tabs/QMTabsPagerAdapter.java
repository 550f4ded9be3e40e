/*
 * Serves the fragments and titles of a fixed tab list to a view pager. Items and counts come
 * straight from the list by position. Only the title looks further: it reads the fragment's
 * arguments and, for the inbox tab, counts unread messages through the messaging component.
 */
package com.dralatix.qmactivity.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dralatix.conference.messaging.QMMessagingComponent;

import java.util.ArrayList;

/**
 * The pages of the tabs, titled by the tabs; the inbox tab (the one whose fragment shows the inbox
 * folder) adds the user's number of unread messages, e.g. "Inbox (2)".
 */
public class QMTabsPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<QMTabData> mTabs;
    private final QMMessagingComponent mMessagingComponent;

    public QMTabsPagerAdapter(FragmentManager fragmentManager, ArrayList<QMTabData> tabs,
                              QMMessagingComponent messagingComponent) {
        super(fragmentManager);
        mTabs = tabs;
        mMessagingComponent = messagingComponent;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment held in the tab, so every call for a position gives the same
        // instance.
        return mTabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        QMTabData tab = mTabs.get(position);
        Bundle arguments = tab.getFragment().getArguments();
        // A fragment with no arguments keeps the plain title, as does one whose "folder" argument
        // is missing or names another folder.
        if (arguments != null && QMMessagingComponent.QMFolderType.QMInboxFolderType.name().equals(arguments.getString("folder"))) {
            // The count is taken again for the logged-on user's attendee id on every title
            // request, so the title follows the current count whenever the pager asks. A count of
            // zero leaves the plain title.
            int unread = mMessagingComponent.getMessageDAO().getNumberOfUnreadMessages(
                    mMessagingComponent.getQMQuickEvent().getQMUserManager().getUserAttendeeId());
            if (unread > 0) {
                return tab.getTabTitle() + " (" + unread + ")";
            }
        }
        return tab.getTabTitle();
    }
}
