/*
 * Shows the events component's session list. onCreate sets the shared layout and then runs
 * setupActivity, bindContents and styleViews in that order. bindContents asks qmComponent for its
 * main fragment and places it in the content container.
 */
package com.dralatix.conference.events.view;

import android.os.Bundle;

import com.dralatix.app3182.R;
import com.dralatix.qmactivity.QMToolbarFragmentActivity;

/**
 * Hosts the events component's main fragment, the session list; the intent extras become its
 * arguments.
 */
public class SessionListFragmentActivity extends QMToolbarFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_fragment_activity_basic);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
        // This runs on every onCreate, including after the activity is recreated; replace swaps
        // out any fragment the system restored into the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, qmComponent.getMainFragment(getIntent().getExtras())).commit();
    }
}
