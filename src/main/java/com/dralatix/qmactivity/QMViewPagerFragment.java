/*
 * Hosts a tabbed pager screen. setupFragment finds the ViewPager and tab strip in the tab layout,
 * then loads a blurred background image from the local Artifacts folder and draws it behind the
 * fragment's root view through a Picasso Target. styleViews styles the tab strip from the style
 * sheet. When a page is selected, the activity title switches to that tab's title from
 * mListOfFragment.
 */
package com.dralatix.qmactivity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.dralatix.app3182.R;
import com.dralatix.core.tools.file.QMFileManager;
import com.dralatix.core.tools.file.QMFileManagerCore;
import com.dralatix.qmactivity.tabs.QMTabData;
import com.dralatix.utility.TextUtility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class QMViewPagerFragment extends QMFragment implements ViewPager.OnPageChangeListener {

    protected ViewPager mViewPager;
    protected PagerSlidingTabStrip mStripTabsView;
    protected ArrayList<QMTabData> mListOfFragment = new ArrayList<QMTabData>();
    /**
     * Picasso holds a Target only weakly, so the target is kept in this field to survive until the
     * bitmap arrives.
     */
    protected Target mTarget;


    @Override
    protected void setupFragment(View view) {
        super.setupFragment(view);

        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mStripTabsView = (PagerSlidingTabStrip) view.findViewById(R.id.strip_tabs);

        QMFileManager fileManager = new QMFileManagerCore(mContext);
        String imagePath = fileManager.getCompleteFilePath(qmContext, QMFileManager.LOCAL_STORAGE_FOLDER_TYPE.Artifacts,
                "image_main_bg_blurred.png");

        qmQuickEvent.getQPicContext().with(mContext)
                .load(imagePath)
                .into(getBackgroundQPicTarget());

    }

    protected Target getBackgroundQPicTarget() {
        // The target is created lazily once and reused, so repeated setupFragment calls hand the
        // loader the same instance.
        if (mTarget == null) {
            mTarget = new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Only a successful load changes the root view's background; the placeholder
                    // and failure callbacks leave it untouched.
                    mView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }
            };
        }
        return mTarget;
    }

    @Override
    protected void styleViews() {
        TextUtility.setTabStyle(mStripTabsView, getStyleSheet());
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.tab_strip_fragment_pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes mListOfFragment directly, so its entries must be in page order; a list
        // shorter than the page count throws IndexOutOfBoundsException.
        setActivityTitle(mListOfFragment.get(position).getTabTitle());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
