/*
 * Sets up an activity whose action bar is a Toolbar taken from its layout. setupActivity installs
 * the toolbar, applies the title and background, and, when an action bar is showing, colours it
 * with the style sheet's header colour and enables the up button. The activity also keeps a
 * progress bar from the same layout, which setLoadingProgressBarVisible shows or hides on the UI
 * thread. Both views are looked up with findViewById, so the content view must be set before
 * setupActivity runs.
 */
package com.dralatix.qmactivity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.dralatix.app3182.R;
import com.dralatix.core.pattern.observer.ObservableSubject;
import com.dralatix.core.tools.log.QL;

public abstract class QMToolbarFragmentActivity extends QMActionBarFragmentActivity implements QMInterface, QMFragmentManager, ObservableSubject, AlertDialogFragmentListener {

    protected Toolbar mToolbar;
    protected ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupActivity() {
        setToolbar();
        setTitle(qmComponent);
        setBackground();
        ActionBar ab = getSupportActionBar();
        // Styling is skipped when there is no action bar or it is hidden, so such pages keep their
        // own look.
        if (ab == null || !ab.isShowing()) {
            //action bar not on this page
        } else {
            ab.setBackgroundDrawable(new ColorDrawable(styleSheet.getHeaderBarColor()));
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setToolbar() {
        // Both views are optional: a missing toolbar is only logged, and a missing progress bar
        // makes setLoadingProgressBarVisible do nothing.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar2);
        if(mToolbar != null){
            setSupportActionBar(mToolbar);
        }
        else{
            QL.with(qmQuickEvent.getQMContext(), this).w("Toolbar not found");
        }
    }

    @Override
    public void resetActionBarCustomView() {
        ActionBar ab = getSupportActionBar();
        if (ab == null || !ab.isShowing()) {
        } else {
            ab.setDisplayShowCustomEnabled(false);
        }
    }

    @Override
    public void setLoadingProgressBarVisible(final boolean isVisible)
    {
        // Posting to the UI thread lets background callers toggle the view; isVisible is final so
        // the Runnable can capture it.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mProgressBar != null){
                    if(isVisible){
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
