/*
 * Hosts a PasswordChangeFragment in the content container. It passes the intent's extras to the
 * fragment as arguments, which is how the "loginUsername" value reaches it.
 */
package com.dralatix.conference.logon.view;

import android.os.Bundle;

import com.dralatix.app3182.R;
import com.dralatix.qmactivity.QMToolbarFragmentActivity;

public class PasswordChangeFragmentActivity extends QMToolbarFragmentActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_basic);
        
        setupActivity();
        bindContents();
        styleViews();
    }
    
    @Override
	protected void setupActivity() {
    	super.setupActivity();
	}
    
	@Override
	protected void styleViews() {
		
	}
	
	@Override
	protected void bindContents() {
		// Each bindContents call replaces whatever fragment the content container holds.
		PasswordChangeFragment frag = new PasswordChangeFragment();
		frag.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.content, frag)
			.commit();
	}

}
