/*
 * Shows the messaging screen as two swipeable tabs, inbox and sent, each a MessageBoxFragment set
 * up by a Bundle holding a title, the component id and the name of a folder type. When data is
 * initialised and the device is online, it asks the messaging component to reload messages from
 * the web service and shows a progress bar meanwhile. The callback hides the bar on the UI thread
 * and toasts a localized error when an exception came back. It then posts a refresh event on the
 * event bus, whether or not the reload failed.
 */
package com.dralatix.conference.messaging.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.app3182.R;
import com.dralatix.conference.messaging.QMMessagingComponent;
import com.dralatix.conference.messaging.event.QMMessagingDidRefreshMessagesEvent;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.qmactivity.QMViewPagerFragment;
import com.dralatix.qmactivity.tabs.QMTabData;
import com.dralatix.qmactivity.tabs.QMTabsPagerAdapter;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class MessagePagerFragment extends QMViewPagerFragment {
    protected FragmentPagerAdapter mPagerAdapter;
    
    public static MessagePagerFragment newInstance(Bundle bundle){
        MessagePagerFragment frag = new MessagePagerFragment();
        if(bundle != null){
            frag.setArguments(bundle);
        }
        return frag;
    }
    
    @Override
    protected void initData() {
        super.initData();
        performMessagingUpdate();
    }

    @Override
    protected void initUI(){
        super.initUI();
        setupFragment(mView);
        styleViews();
        bindContents();
    }
    
    @Override
    protected int getFragmentLayout() {
        return super.getFragmentLayout();
    }
    
    @Override
    protected boolean providesOptionsMenu() {
        return true;
    }

    /**
     * Redraws the tab strip each time the fragment comes back to the foreground, so its titles
     * match what the adapter now reports.
     */
    @Override
    public void onResume() {
        super.onResume();
        mStripTabsView.notifyDataSetChanged();
    }

    @Override
    protected void bindContents() {
        super.bindContents();
        String inboxTitle = localer.getString(L.LABEL_INBOX);
        Bundle bundleInBox = new Bundle();
        bundleInBox.putString("activity_title", localer.getString(L.LABEL_INBOX));
        bundleInBox.putString("component_id", qmComponent.getComponentId());
        bundleInBox.putString("folder", QMMessagingComponent.QMFolderType.QMInboxFolderType.name());
        MessageBoxFragment inboxFragment = MessageBoxFragment.newInstance(bundleInBox);
        
        QMTabData inboxTab = new QMTabData(inboxTitle, inboxFragment); 
        
        String sentTitle = localer.getString(L.LABEL_SENT);
        Bundle bundleSent = new Bundle();
        bundleSent.putString("activity_title", localer.getString(L.LABEL_SENT));
        bundleSent.putString("component_id", qmComponent.getComponentId());
        bundleSent.putString("folder", QMMessagingComponent.QMFolderType.QMSentFolderType.name());
        MessageBoxFragment sentFragment = MessageBoxFragment.newInstance(bundleSent);
        QMTabData sentTab = new QMTabData(sentTitle, sentFragment); 
        
        // The order of these two adds sets the tab positions, inbox at 0 and sent at 1, and the
        // accessibility labels set further down rely on that order.
        mListOfFragment.add(inboxTab);
        mListOfFragment.add(sentTab);

        // The adapter gets the messaging component found by its registered name, not the
        // fragment's own qmComponent.
        QMMessagingComponent qmMessagingComponent = 
                (QMMessagingComponent) getQMQuickEvent().getQMComponentsByName().get(QMMessagingComponent.getComponentName());
        mPagerAdapter = new QMTabsPagerAdapter(getChildFragmentManager(),
                mListOfFragment, qmMessagingComponent);
        mViewPager.setAdapter(mPagerAdapter);
        mStripTabsView.setAllCaps(false);
        mStripTabsView.setViewPager(mViewPager);
        
        // The adapter, not this method, decides the page count; when it reports one page or none
        // the strip is hidden, since a single tab needs no switcher.
        if(mPagerAdapter.getCount() <= 1){
            TextUtility.setTextVisibility(mStripTabsView, View.GONE);
        }
        // The strip's first child is taken as the row holding the tab views; the checks skip
        // labelling unless it is a ViewGroup with at least the two tab children.
        View stripTabsViewContainer = 
            mStripTabsView.getChildAt(0);
        if(stripTabsViewContainer != null
            && stripTabsViewContainer instanceof ViewGroup
            && ((ViewGroup)stripTabsViewContainer).getChildCount() >= 2){
            ViewGroup stripTabsViewContainerViewGroup = 
                (ViewGroup)stripTabsViewContainer;
            // Index 0 gets the inbox label and index 1 the sent label, matching the order in which
            // the tabs were added to mListOfFragment.
            stripTabsViewContainerViewGroup.getChildAt(0).setContentDescription(getString(R.string.MESSAGING_TAB_INBOX));
            stripTabsViewContainerViewGroup.getChildAt(1).setContentDescription(getString(R.string.MESSAGING_TAB_SENT));
        }
    }
    
    @Override
    public void refresh(){
    }
    
    /**
     * Offline, nothing happens: no progress bar is shown, no request is made and no refresh event
     * is posted.
     */
    public void performMessagingUpdate(){
        if (ActivityUtility.isOnlineForAction(mContext)) {
            setLoadingProgressBarVisible(true);
            QMMessagingComponent qmMessagingComponent = 
                    (QMMessagingComponent) getQMQuickEvent().getQMComponentsByName().get(QMMessagingComponent.getComponentName());
             // The component reports the outcome only through the callback built below, which is
             // what clears the progress bar again.
             qmMessagingComponent.refresh(getMessagingFromWebserviceCallback());
        }
    }

    /**
     * The callback may run off the UI thread, so every view change inside it is posted through
     * runOnUiThread, and the bar is always hidden whether the call succeeded or not.
     */
    protected QMCallback<Boolean> getMessagingFromWebserviceCallback() {
        return new QMCallback<Boolean>() {
            @Override
            public void done(Boolean success, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingProgressBarVisible(false);
                    }
                });
                if (e != null) {
                    // The localized error text is read here, before the toast is posted, and
                    // captured as a final local for the Runnable.
                    final String errorMessage = localer.getString(L.ALERT_ERROR_MESSAGE);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityUtility.showShortToastMessage(mContext,
                                    errorMessage);
                        }
                    });
                }
                // Posted on success and on failure alike, from whatever thread calls done.
                QMEventBus.getInstance().post(new QMMessagingDidRefreshMessagesEvent());
            }
        };
    }
    
    /**
     * True when no user is logged in, read from the user manager each call.
     */
    protected boolean isLoginRequired() {
        return !getQMQuickEvent().getQMUserManager().getUserLoggedIn();
    }
    
    /**
     * Replaces the context used for the online check and the error toast.
     */
    protected void setContext(Context ctx) {
        mContext = ctx;
    }
}
