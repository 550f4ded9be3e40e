/*
 * Hosts a DocumentDetailsFragment, giving it the launching intent's extras as arguments, so the
 * "ID" extra reaches initData.
 */
package com.dralatix.conference.documents.view.details;

import android.os.Bundle;

import com.dralatix.app3182.R;
import com.dralatix.qmactivity.QMToolbarFragmentActivity;

public class DocumentDetailsFragmentActivity extends QMToolbarFragmentActivity {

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
		DocumentDetailsFragment frag = new DocumentDetailsFragment();
		frag.setArguments(getIntent().getExtras());
		
		// Replacing the content container keeps a repeated bind from stacking fragments.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commit();
	}
}
