/*
 * Shows web content inside the toolbar activity. onCreate sets the layout first, then runs setup,
 * binding and styling, in that order. Binding places a QMWebFragment, built from the intent
 * extras, into the content container.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;

import com.dralatix.app3182.R;
import com.dralatix.core.tools.log.QL;

public class QMWebActivity extends QMToolbarFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_fragment_activity_basic);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    public boolean shouldReportScreenIsActiveAnalytics(){
        return false;
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
        // Without extras no fragment is added and only a warning is logged, which leaves the
        // content area empty.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            QMWebFragment frag = QMWebFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commit();
        }
        else{
            QL.with(qmContext, this).w("WebView no bundle was supplied to the WebActivity");
        }
    }
}
