/*
 * Hosts the password request screen. On creation it inflates a basic layout and places a new
 * PasswordRequestFragment into the content container, with the launching intent's extras as the
 * fragment's arguments.
 */
package com.dralatix.conference.logon.view;

import android.os.Bundle;

import com.dralatix.app3182.R;
import com.dralatix.qmactivity.QMToolbarFragmentActivity;

public class PasswordRequestFragmentActivity extends QMToolbarFragmentActivity {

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
	    PasswordRequestFragment frag = new PasswordRequestFragment();
        frag.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commit();
	}

}
