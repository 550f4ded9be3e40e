/*
 * Sets up the toolbar activity, then places a new LogonFragment in the content container, passing
 * the intent's extras to it as the fragment's arguments.
 */
package com.dralatix.conference.logon.view;

import android.os.Bundle;

import com.dralatix.app3182.R;
import com.dralatix.qmactivity.QMToolbarFragmentActivity;

/**
 * The logon screen: hosts a LogonFragment whose arguments are the intent's extras.
 */
public class LogonFragmentActivity extends QMToolbarFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_basic);

        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
        LogonFragment frag = new LogonFragment();
        frag.setArguments(getIntent().getExtras());
        // replace runs on every onCreate, so after a recreation a new fragment takes the place of
        // any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commit();
    }
}
