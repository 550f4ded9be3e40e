/*
 * Gives subclasses the event, component, style sheet, text lookup and host before any view exists,
 * then calls their hooks in lifecycle order. onAttach keeps the context and, when that context is
 * a QMFragmentManager, the host interface. onCreate resolves the data, onCreateView inflates the
 * layout and builds the UI, onStart and onStop pair the bus registration, and onResume may report
 * analytics. Screen-level requests such as the title, the progress bar and menu invalidation go
 * through the host interface; they are dropped without effect when the host does not implement it.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.application.QMApplication;
import com.dralatix.core.QMContext;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.quickstart.localization.Localer;

/**
 * Base of the app's fragments. initData resolves the event and component from the arguments
 * "snapEventAppId" and "component_id" (else the host screen's), onCreateView inflates
 * getFragmentLayout and calls initUI, and bus listeners are registered between onStart and onStop.
 */
public abstract class QMFragment extends Fragment {

    protected Context mContext;
    protected View mView;
    protected LayoutInflater mLayoutInflater;
    protected QMQuickEvent qmQuickEvent;
    protected QMComponent qmComponent;
    protected QMContext qmContext;
    protected Localer localer;
    protected QMStyleSheet styleSheet;
    /**
     * Null when the host activity is not a QMFragmentManager; every forwarding method below checks
     * for that.
     */
    protected QMFragmentManager mQMFragmentManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof QMFragmentManager) {
            mQMFragmentManager = (QMFragmentManager) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so initUI and the hooks it calls can rely on the event fields
        // being resolved already.
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Not in onCreate: a fragment restored in the host's super.onCreate would install the
        // host's decor there, before the host requests its window features.
        setHasOptionsMenu(providesOptionsMenu());
    }

    /**
     * Resolution order: the event comes from the arguments' id through the application's manager,
     * else from the host. The component comes from the arguments' id inside that event, else from
     * the host. qmContext, localer and styleSheet come only from a found event and otherwise stay
     * null. Example: arguments with an unknown event id under a QMActionBarFragmentActivity host
     * take the host's event, then look the component id up in it.
     */
    protected void initData() {
        Bundle arguments = getArguments();
        Activity activity = getActivity();
        QMActionBarFragmentActivity host = activity instanceof QMActionBarFragmentActivity ? (QMActionBarFragmentActivity) activity : null;
        // The arguments path needs a host that implements QMInterface; otherwise only the host
        // fallback can set the event.
        if (arguments != null && activity instanceof QMInterface) {
            // The application's events: a fragment restored in the host's super.onCreate comes
            // before the host's own accessors.
            QMMultiEventManager manager = ((QMApplication) activity.getApplication()).getMultiEventManager();
            qmQuickEvent = manager.getQuickEvent(arguments.getString("snapEventAppId"));
        }
        if (qmQuickEvent == null && host != null) {
            qmQuickEvent = host.getQMQuickEvent();
        }
        if (qmQuickEvent != null) {
            // Without a component id the component stays null here, and the host's component is
            // tried below.
            if (arguments != null && arguments.getString("component_id") != null) {
                qmComponent = qmQuickEvent.getQMComponentsById().get(arguments.getString("component_id"));
            }
            qmContext = qmQuickEvent.getQMContext();
            localer = qmQuickEvent.getLocaler();
            styleSheet = qmQuickEvent.getStyleSheet();
        }
        if (qmComponent == null && host != null) {
            qmComponent = host.getQMComponent();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getFragmentLayout(), container, false);
        initUI();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so listeners are registered only while the fragment is started.
        registerBusStops();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports on every resume, not only the first, once a subclass opts in.
        if (shouldReportFragmentIsActiveAnalytics()) {
            reportAnalytics(getAnalyticsViewKey(), getAnalyticsParams());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterBusStops();
    }

    protected abstract int getFragmentLayout();

    protected void initUI() {
    }

    protected void setupFragment(View view) {
    }

    protected void bindContents() {
    }

    protected void styleViews() {
    }

    protected void registerBusStops() {
    }

    protected void unregisterBusStops() {
    }

    /**
     * Only rebinds content; QMListLoaderFragment2 overrides it to reload its loader instead.
     */
    public void refresh() {
        bindContents();
    }

    protected boolean providesOptionsMenu() {
        return false;
    }

    protected boolean getMenuItemIsVisible(int menuId) {
        return true;
    }

    /**
     * Replaces each item's title, taken as a text key, by its text.
     */
    protected void updateOptionsMenuTitle(Menu menu) {
        // Expects each menu title to hold a text key, and needs localer, which initData sets only
        // when it found an event.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setTitle(localer.getString(item.getTitle().toString()));
        }
    }

    /**
     * Subclasses return true to have onResume report the view key and params.
     */
    public boolean shouldReportFragmentIsActiveAnalytics() {
        return false;
    }

    protected String getAnalyticsViewKey() {
        return "details:primary";
    }

    public String[] getAnalyticsParams() {
        return new String[]{""};
    }

    /**
     * Reports under the component's analytics name, or an empty name without a component.
     */
    public void reportAnalytics(String event, String... params) {
        reportAnalyticsWithName(qmComponent != null ? qmComponent.getAnalyticsName() : "", event, params);
    }

    public void reportAnalyticsWithName(String componentName, String event, String... params) {
        // Without an event nothing is reported, even when a component is set.
        if (qmQuickEvent != null) {
            qmQuickEvent.getQMAnalyticsHelper().reportAnalyticsByKey(componentName, event, params);
        }
    }

    /**
     * Runs on the UI thread while the fragment is attached; dropped after it was detached.
     */
    public void runOnUiThread(final Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs, because the fragment may be detached between
                    // posting and running; a fragment that is already detached posts nothing.
                    if (isAdded()) {
                        runnable.run();
                    }
                }
            });
        }
    }

    public void setLoadingProgressBarVisible(boolean visible) {
        if (mQMFragmentManager != null) {
            mQMFragmentManager.setLoadingProgressBarVisible(visible);
        }
    }

    public void setActivityTitle(String title) {
        if (mQMFragmentManager != null) {
            mQMFragmentManager.setActivityTitle(title);
        }
    }

    public void invalidateOptionsMenu() {
        if (mQMFragmentManager != null) {
            mQMFragmentManager.invalidateActivityOptionsMenu();
        }
    }

    public void requestReturnToPreviousState() {
        if (mQMFragmentManager != null) {
            mQMFragmentManager.requestReturnToPreviousState();
        }
    }

    public QMQuickEvent getQMQuickEvent() {
        return qmQuickEvent;
    }

    public QMComponent getQMComponent() {
        return qmComponent;
    }

    public QMComponent getQMComponentByName(String name) {
        // Null when no event was resolved or the event has no component of that name.
        return qmQuickEvent == null ? null : qmQuickEvent.getQMComponentsByName().get(name);
    }

    public QMStyleSheet getStyleSheet() {
        return styleSheet;
    }

    public Localer getLocaler() {
        return localer;
    }
}
