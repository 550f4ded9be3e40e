/*
 * Shows one session's details. initData loads the session through the events component's DAO using
 * the "ID" argument, then takes a fresh detail helper and attaches this fragment to it. onResume
 * skips the first showing and refreshes on every later return. joinLumiDiscussionBoards finds the
 * live insights component by name and opens its discussion page for this session in the web
 * screen.
 */
package com.dralatix.conference.events.view.details;

import android.content.Intent;

import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.conference.liveinsights.QMLiveInsightsComponent;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmactivity.detailwidget.QMDetailsViewFragment;

/**
 * A session's detail (argument "ID": its _id), built by the events component's
 * EventDetailViewFragmentHelper.
 */
public class EventDetailsFragment extends QMDetailsViewFragment {

    /**
     * False until the first onResume completes, so that first resume, which follows initData,
     * doesn't rebuild what was just built.
     */
    private boolean mShown;

    @Override
    protected void initData() {
        super.initData();
        QMEventsComponent eventsComponent = (QMEventsComponent) qmComponent;
        // Bundle.getLong yields 0 when "ID" is missing, which happens when getDetailIntent got a
        // null session and the caller added no id.
        mDetailObject = eventsComponent.getEventDAO().init(getArguments().getLong("ID"));
        mDetailViewFragmentHelper = eventsComponent.getDetailFragmentInterface();
        mDetailViewFragmentHelper.attachFragment(this);
    }

    /**
     * Back from another screen (the logon, the note editor), the sections are built again for
     * who is logged on now and their notes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mShown) {
            refresh();
        }
        mShown = true;
    }

    /**
     * Opens the session's discussion board: its live insights' discussion page.
     */
    public void joinLumiDiscussionBoards() {
        QMLiveInsightsComponent liveInsights = (QMLiveInsightsComponent) getQMComponentByName(
                QMLiveInsightsComponent.getComponentName());
        startActivity(new Intent(mContext, QMWebActivity.class)
                .putExtra("url", liveInsights.getLiveInsightsForEvent(mDetailObject.getObjectId()).getDiscussionUrl())
                .putExtra("activity_title", liveInsights.getTitle())
                .putExtra("snapEventAppId", qmQuickEvent.getAppId()));
    }
}
