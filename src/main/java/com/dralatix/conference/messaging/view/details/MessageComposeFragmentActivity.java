/*
 * Full-screen host for MessageComposeFragment, passing the intent extras to it as arguments. It
 * also serves as the fragment's MessageComposeListener, so a successful send finishes the
 * activity. The back key asks the fragment whether to show the discard warning before closing.
 */
package com.dralatix.conference.messaging.view.details;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.dralatix.app3182.R;
import com.dralatix.conference.messaging.view.MessageComposeListener;
import com.dralatix.qmactivity.QMToolbarFragmentActivity;

public class MessageComposeFragmentActivity extends QMToolbarFragmentActivity implements MessageComposeListener {
    MessageComposeFragment mMessageComposeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_basic);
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

    /**
     * replace puts the compose fragment in R.id.content in place of whatever fragment was there
     * before.
     */
    @Override
    protected void bindContents() {
        mMessageComposeFragment = new MessageComposeFragment();
        mMessageComposeFragment.setArguments(getIntent().getExtras());

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, mMessageComposeFragment)
                .commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Returning false passes Up on to the fragment's own handler, which runs the discard
            // check.
            case android.R.id.home:
                return false;
            default:
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMessageSentSuccess() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts, not repeats from holding the key; any other key returns
        // false without reaching the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            handleBackAction();
            return true;
        }
        return false;
    }

    private void handleBackAction() {
        // Without a fragment there is nothing to protect, so the activity closes.
        if(mMessageComposeFragment == null) {
            finish();
            return;
        }
        if (mMessageComposeFragment.shouldShowMessageDiscardWarning()) {
            mMessageComposeFragment.showMessageDiscardWarning();
        } else {
            finish();
        }
    }
}
