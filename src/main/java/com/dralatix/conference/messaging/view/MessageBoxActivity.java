/*
 * Hosts the message pager in a basic fragment container and forwards this activity's intent extras
 * to the pager fragment as its arguments.
 */
package com.dralatix.conference.messaging.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.dralatix.app3182.R;
import com.dralatix.qmactivity.QMToolbarFragmentActivity;

/**
 * Activity hosting the message pager fragment.
 */
public class MessageBoxActivity extends QMToolbarFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_basic);
        Bundle bundle = getIntent().getExtras();
        // Extras are required; without them the activity stops with IllegalArgumentException
        // before any view setup.
        if (bundle == null) throw new IllegalArgumentException(
                "Bundle must not be null");
        setupActivity();
        styleViews();
        bindContents();
    }

	@Override
	protected void styleViews() {
				
	}

	@Override
	protected void bindContents() {				

		// The whole extras bundle is passed on, so any keys the pager needs must arrive in this
		// activity's intent.
		MessagePagerFragment messagePagerFragment = MessagePagerFragment.newInstance(getIntent().getExtras());
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.content, messagePagerFragment)
			.commit();
		
	}

    @Override
    public boolean shouldReportScreenIsActiveAnalytics() {
    	return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.search:
            	// Returning false marks the search item as not handled here, which leaves it to
            	// other handlers.
            	return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
