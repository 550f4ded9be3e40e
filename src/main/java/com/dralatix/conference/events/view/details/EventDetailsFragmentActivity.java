/*
 * Hosts a single session's detail screen. onCreate sets the layout and then runs setupActivity,
 * bindContents and styleViews in order. bindContents creates the detail fragment and gives it the
 * intent's extras as arguments. The activity opts out of the screen-active analytics report.
 */
package com.dralatix.conference.events.view.details;

import android.os.Bundle;

import com.dralatix.app3182.R;
import com.dralatix.qmactivity.QMToolbarFragmentActivity;

/**
 * Hosts one EventDetailsFragment; the intent extras (with "ID") become its arguments.
 */
public class EventDetailsFragmentActivity extends QMToolbarFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_fragment_activity_basic);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    public boolean shouldReportScreenIsActiveAnalytics() {
        return false;
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
        EventDetailsFragment fragment = new EventDetailsFragment();
        // When started through QMEventsComponent.getDetailIntent, these extras hold the "ID" and
        // component extras that the fragment reads.
        fragment.setArguments(getIntent().getExtras());
        // This runs on each onCreate, also after recreation, and replace swaps out any restored
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
}
