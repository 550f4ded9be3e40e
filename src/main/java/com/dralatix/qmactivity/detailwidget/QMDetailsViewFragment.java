/*
 * Shows a detail object as a vertical stack of sections. initUI finds the sections container and
 * calls bindContents, which asks the helper for the sections of mDetailObject and then creates,
 * attaches, sets up and binds each one in turn before calling the onHandlerLoaderComplete hook.
 * The helper owns whatever the sections hold, and that is released before each rebuild and again
 * when the fragment is destroyed.
 */
package com.dralatix.qmactivity.detailwidget;

import android.view.View;
import android.view.ViewGroup;

import com.dralatix.app3182.R;
import com.dralatix.core.database.QMObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSectionInterface;

/**
 * A detail screen: a scrolling column of the widget sections that mDetailViewFragmentHelper
 * builds for mDetailObject (both set by the subclass in initData). The content is built when the
 * view is created and rebuilt by bindContents and refresh.
 */
public class QMDetailsViewFragment extends QMFragment {

    protected QMDetailViewFragmentHelper mDetailViewFragmentHelper;
    protected QMObject mDetailObject;
    private ViewGroup mSectionsLayout;

    @Override
    protected int getFragmentLayout() {
        return R.layout.qm_details_view_fragment;
    }

    /**
     * A detail screen offers its actions (send, save, ...) in the options menu.
     */
    @Override
    protected boolean providesOptionsMenu() {
        return true;
    }

    @Override
    protected void initUI() {
        // Must run before bindContents, which dereferences mSectionsLayout straight away.
        mSectionsLayout = (ViewGroup) mView.findViewById(R.id.detailSectionsLayout);
        bindContents();
    }

    /**
     * Lays out the helper's sections in order: for each, createView, add its view, setupView and
     * bindView. The cursors and objects of the previous content are released first.
     */
    @Override
    protected void bindContents() {
        mSectionsLayout.removeAllViews();
        // The release happens before getWidgetSections builds the new sections, so a rebuild never
        // leaves the previous content's resources open.
        mDetailViewFragmentHelper.releaseResources();
        for (QMWidgetSectionInterface section : mDetailViewFragmentHelper.getWidgetSections(mContext, styleSheet,
                mDetailObject, getChildFragmentManager())) {
            // The order follows the section lifecycle: getView only has a view after createView,
            // and setupView gets that same attached view before bindView fills it.
            section.createView();
            View view = section.getView();
            mSectionsLayout.addView(view);
            section.setupView(view);
            section.bindView();
        }
        onHandlerLoaderComplete();
    }

    /**
     * Called each time the content has been built.
     */
    protected void onHandlerLoaderComplete() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and requires the helper that initData set; a null helper
        // would throw here.
        mDetailViewFragmentHelper.releaseResources();
    }
}
