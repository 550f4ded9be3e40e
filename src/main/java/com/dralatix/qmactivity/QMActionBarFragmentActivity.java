/*
 * Base for the app's action-bar screens. onCreate builds the accessors and then resolves the quick
 * event, component, context, localer, analytics helper and stylesheet from the launching extras.
 * onStart creates the data-update, analytics, event-notifier, invalid-state and push receivers
 * once, registers them, reports the screen view and asks for push registration. onStop unregisters
 * the same receivers, so they listen only while the screen is visible. The action-bar title,
 * subtitle, custom view, progress and menu helpers act only when a support action bar exists, and
 * most need it showing. Observer calls go to one ObserverableSubjectImpl, and subclasses supply
 * bindContents, which refresh reruns, and styleViews.
 */
package com.dralatix.qmactivity;

import android.content.BroadcastReceiver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.dralatix.app3182.R;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.analytics.QMAnalyticsHelper;
import com.dralatix.conference.analytics.eventReceiver.AnalyticsEventReceiver;
import com.dralatix.conference.pushmessaging.PushRegisterManager;
import com.dralatix.conference.pushmessaging.QMPushMessagingComponent;
import com.dralatix.core.QMContext;
import com.dralatix.core.conference.update.eventReceiver.DataUpdateEventReceiverBase;
import com.dralatix.core.conference.update.eventReceiver.DataUpdateEventReceiverChecker;
import com.dralatix.core.conference.update.eventReceiver.DataUpdateEventReceiverCroutonNotifier;
import com.dralatix.core.conference.update.eventReceiver.DataUpdateEventReceiverDBSwapListener;
import com.dralatix.core.conference.update.eventReceiver.EventNotifierReceiverNotifier;
import com.dralatix.core.conference.update.eventReceiver.QMEventBusReceiverBase;
import com.dralatix.core.data.DatabaseManagerAccessor;
import com.dralatix.core.data.QMDBContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.events.OnDatabaseParseFailedEvent;
import com.dralatix.core.pattern.observer.ObservableSubject;
import com.dralatix.core.pattern.observer.ObserverableSubjectImpl;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMLayout;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.receiver.ScreenReceiver;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.QMSPManagerImpl;
import com.dralatix.utility.QMSharedPreferenceManager;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * Meets the fragment, observer and dialog-listener interfaces by passing calls to the support
 * FragmentManager, to mObservable and to empty callbacks.
 */
public abstract class QMActionBarFragmentActivity extends InjectingActionBarActivity implements QMInterface, QMFragmentManager, ObservableSubject, AlertDialogFragmentListener{

	/**
	 * Resolved in onCreate from the extras. When it is null, the screen uses the "Home" background
	 * and an empty analytics name, and shows no options menu.
	 */
	protected QMComponent qmComponent = null;
    /**
     * Source of the context, localer, analytics helper and injector. When it is null, onCreate
     * leaves those null and initListeners creates only the analytics receiver.
     */
    protected QMQuickEvent qmQuickEvent = null;
	protected QMStyleSheet styleSheet = null;
	protected QMSharedPreferenceManager mSharedPrefUtil;
    protected ObserverableSubjectImpl mObservable;
    protected Localer localer;
    protected QMAnalyticsHelper qmAnalyticsHelper;
    protected QMCommonActions qmCommonActions;
    /**
     * Read from the "component_name_analytics_override" extra. When it is non-empty, it wins over
     * the component's analytics name in reportAnalytics, and onStart passes it to
     * reportScreenIsActiveAnalytics for the screen-view report.
     */
    protected String qComponentAnalyticsNameOverride = null;
    protected QMContext qmContext;
    /**
     * Holds the menu from the last onCreateOptionsMenu call made while a component was set.
     */
    protected Menu mActionMenu;
	private BroadcastReceiver mScreenReceiver;

    private QMEventBusReceiverBase mEventNotifierReceiverBase;
    private QMEventBusReceiverBase mInvalidStateEventReceiver;

    private DataUpdateEventReceiverDBSwapListener mDataUpdateEventReceiverDBSwapListener;


	private DataUpdateEventReceiverBase mDataUpdateEventReceiverNotifier;
	private DataUpdateEventReceiverBase mDataUpdateEventReceiverArchivedChecker;
	private AnalyticsEventReceiver mAnalyticsEventReceiver;
	/**
	 * Mirrors the last visibility actually applied by
	 * setSupportProgressBarIndeterminateVisibility. It stays unchanged while the action bar is
	 * hidden.
	 */
	protected boolean isProgressBarIndeterminateVisible = false;
	/**
	 * Set after initActivity in onCreate. onStart runs the common actions' onStart only while this
	 * is still false.
	 */
	private boolean hasAttemptedQMComponentInitialization = false;

    private MultiEventManagerAccessor multiEventManagerAccessor;
    private DatabaseManagerAccessor databaseManagerAccessor;
    private QMCommonAccessor mQmCommonAccessor;
    private QMSharedPreferenceManagerAccessor mSharedPreferenceAccessor;
    private PushRegisterManager mPushRegisterManager;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The accessors wrap this activity, so getMultiEventManager works only from here on.
        // initActivity and the quick-event and component lookups below depend on it.
        multiEventManagerAccessor = new MultiEventManagerAccessor(this);
        databaseManagerAccessor = new DatabaseManagerAccessor(this);
        mQmCommonAccessor = new QMCommonAccessor(this);
        mSharedPreferenceAccessor = new QMSharedPreferenceManagerAccessor(this);
        qmCommonActions = mQmCommonAccessor.getQMCommon();
        mSharedPrefUtil = mSharedPreferenceAccessor.getSharedPreferenceManager();
        mScreenReceiver = new ScreenReceiver();
        
        // attempting retrieval of extras from saved instance state, 
        // default to activity intent if null. 
        Bundle bundle = getIntent().getExtras();
        qmCommonActions.initActivity(savedInstanceState == null ? bundle : savedInstanceState,
        							 this,mScreenReceiver,
        		                     getMultiEventManager());
        
        hasAttemptedQMComponentInitialization = true;
        
		qmQuickEvent = qmCommonActions.initQMQuickEvent(this, bundle, getMultiEventManager());                    
        qmComponent = qmCommonActions.initQMComponent(bundle,
        		this.getMultiEventManager());

        if(qmQuickEvent!=null){
            qmContext = qmQuickEvent.getQMContext();
            localer = qmQuickEvent.getLocaler();
        }

        if(bundle!=null){
        	qComponentAnalyticsNameOverride = bundle.getString("component_name_analytics_override");
        }
        
    	// Window features must be requested before the content view is set. The determinate bar is
    	// added only when the subclass returns true from
    	// shouldRequestActionBarDeterminateProgressBar.
    	supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    	if(shouldRequestActionBarDeterminateProgressBar()){
    		supportRequestWindowFeature(Window.FEATURE_PROGRESS);
    	}
        mObservable = new ObserverableSubjectImpl();
        // Comes from the multi-event manager's current event, or is a freshly initialized default
        // when that event is missing.
        styleSheet = getStyleSheet();

        if(qmQuickEvent!=null){
            QL.with(qmQuickEvent.getQMContext(), this).key(QL.LOG_KEY.Lifecycle).i("onCreate()");
        	qmAnalyticsHelper = qmQuickEvent.getQMAnalyticsHelper();
        }
        mSharedPrefUtil =new QMSPManagerImpl(this);
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        
        // Check that initialization has been attempted. 
        // If not --> attempt initialization.
        if(!hasAttemptedQMComponentInitialization){
	        qmCommonActions.onStart(this, getIntent().getExtras(), 
	        		                getMultiEventManager());
	        hasAttemptedQMComponentInitialization = true;
        }

        // The null checks in initListeners make repeated onStart calls reuse the same receivers,
        // so each registration below pairs with the unregistration in onStop.
        initListeners();

   		registerDBUpdateReceiver(qmQuickEvent,qmContext,localer,mDataUpdateEventReceiverNotifier, mDataUpdateEventReceiverArchivedChecker,mAnalyticsEventReceiver, mDataUpdateEventReceiverDBSwapListener);
        registerBusStops(mEventNotifierReceiverBase,mInvalidStateEventReceiver, mPushRegisterManager);
    	reportScreenIsActiveAnalytics(qmComponent, 
    			                      qComponentAnalyticsNameOverride, 
    			                      qmAnalyticsHelper);
        // On API 15 and below, the indeterminate spinner is hidden explicitly each time the screen
        // starts.
        if(Build.VERSION.SDK_INT <=  Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            setLoadingProgressBarVisible(false);
        }
        QL.with(qmContext, this).key(QL.LOG_KEY.Lifecycle).i("onStart()");
        QL.with(qmContext, this).key(QL.LOG_KEY.Navigation).i(QL.logActivity(getIntent(), getQMQuickEvent()));
        // Push registration runs only when a quick event exists, the same condition under which
        // initListeners creates the push manager.
        registerGCMClient(qmQuickEvent, mPushRegisterManager);
    }

    /**
     * Creates each receiver at most once. Every receiver except the analytics one needs a quick
     * event. Each of the three data-update receivers gets its own QMDBContext, built from the app
     * id and the locale selected at the moment it is created.
     */
    protected void initListeners() {
        if (mDataUpdateEventReceiverNotifier == null && qmQuickEvent != null) {
            QMDBContext dbContext = new QMDBContext(qmQuickEvent.getAppId(), qmQuickEvent.getQMEventLocaleManager().getSelectedLocale());
            mDataUpdateEventReceiverNotifier = new DataUpdateEventReceiverCroutonNotifier(this, this, getSupportFragmentManager(), dbContext, localer);
        }
        if (mDataUpdateEventReceiverArchivedChecker == null && qmQuickEvent != null) {
            QMDBContext dbContext = new QMDBContext(qmQuickEvent.getAppId(), qmQuickEvent.getQMEventLocaleManager().getSelectedLocale());
            mDataUpdateEventReceiverArchivedChecker = new DataUpdateEventReceiverChecker(this, dbContext);
        }
        if (mAnalyticsEventReceiver == null) {
            mAnalyticsEventReceiver = new AnalyticsEventReceiver(qmContext);
        }
        if (mDataUpdateEventReceiverDBSwapListener == null && qmQuickEvent != null) {
            QMDBContext dbContext = new QMDBContext(qmQuickEvent.getAppId(), qmQuickEvent.getQMEventLocaleManager().getSelectedLocale());
            mDataUpdateEventReceiverDBSwapListener = new DataUpdateEventReceiverDBSwapListener(this, this, dbContext);
        }
        if (mEventNotifierReceiverBase == null && qmQuickEvent != null) {
            mEventNotifierReceiverBase = new EventNotifierReceiverNotifier(this);
        }
        if (mInvalidStateEventReceiver == null && qmQuickEvent != null) {
            mInvalidStateEventReceiver = new QMInvalidStateEventListenerImpl(qmContext, this);
        }
        if (mPushRegisterManager == null && qmQuickEvent != null) {
            // The push component is looked up by its registered name; if the event has none, the
            // null result is passed on unchanged.
            QMPushMessagingComponent pushComponent =(QMPushMessagingComponent)qmQuickEvent.getQMComponentsByName().get(QMPushMessagingComponent.getComponentName());
            mPushRegisterManager = new PushRegisterManager(this,qmQuickEvent, pushComponent);
        }
    }

    @Override
	protected void onRestart() {
    	super.onRestart();

        QL.with(qmContext, this).key(QL.LOG_KEY.Lifecycle).i("onRestart()");
	}

	@Override
    protected void onResume(){
		super.onResume();

        QL.with(qmContext, this).key(QL.LOG_KEY.Lifecycle).i("onResume()");
	}

    @Override
    protected void onPause(){
    	super.onPause();

        QL.with(qmContext, this).key(QL.LOG_KEY.Lifecycle).i("onPause()");
    }

    /**
     * Registers whichever of the four receivers exist and skips the null ones, so a screen without
     * a quick event still starts.
     */
    protected void registerDBUpdateReceiver(QMQuickEvent quickEvent, QMContext qmContext, Localer localer, DataUpdateEventReceiverBase dataUpdateEventReceiverNotifier, DataUpdateEventReceiverBase dataUpdateEventReceiverArchivedChecker, AnalyticsEventReceiver analyticsEventReceiver, DataUpdateEventReceiverDBSwapListener dataUpdateEventReceiverDBSwapListener) {

        if (dataUpdateEventReceiverNotifier != null) {
            dataUpdateEventReceiverNotifier.registerToListenForEvents();
        }

        if (dataUpdateEventReceiverArchivedChecker != null) {
            dataUpdateEventReceiverArchivedChecker.registerToListenForEvents();
        }

        if (analyticsEventReceiver != null) {
            analyticsEventReceiver.registerToListenForEvents();
        }

        if (dataUpdateEventReceiverDBSwapListener != null) {
            dataUpdateEventReceiverDBSwapListener.registerToListenForEvents();
        }
    }

    /**
     * Called from onStop with the same fields that onStart registers. The swap listener is the
     * second parameter here but the last one in registerDBUpdateReceiver.
     */
    protected void unregisterDBUpdateReceiver(DataUpdateEventReceiverBase dataUpdateEventReceiverNotifier, DataUpdateEventReceiverDBSwapListener dataUpdateEventReceiverDBSwapListener, DataUpdateEventReceiverBase dataUpdateEventReceiverArchivedChecker, AnalyticsEventReceiver analyticsEventReceiver){

        if (dataUpdateEventReceiverNotifier != null) {
            dataUpdateEventReceiverNotifier.unregisterToListenForEvents();
        }
        if(dataUpdateEventReceiverDBSwapListener != null){
            dataUpdateEventReceiverDBSwapListener.unregisterToListenForEvents();
        }
        if (dataUpdateEventReceiverArchivedChecker != null) {
            dataUpdateEventReceiverArchivedChecker.unregisterToListenForEvents();
        }
        if (analyticsEventReceiver != null) {
            analyticsEventReceiver.unregisterToListenForEvents();
        }
    }

    /**
     * Each register/unregister pair below accepts null, matching the receivers that initListeners
     * left uncreated.
     */
    protected void registerEventNotifierReceiver(QMEventBusReceiverBase eventNotifierReceiverBase) {
        if (eventNotifierReceiverBase != null) {
            eventNotifierReceiverBase.registerToListenForEvents();
        }
    }

    protected void unregisterEventNotifierReceiver(QMEventBusReceiverBase eventNotifierReceiverBase) {
        if (eventNotifierReceiverBase != null ) {
            eventNotifierReceiverBase.unregisterToListenForEvents();
        }
    }

    protected void registerInvalidStateEventReceiver(QMEventBusReceiverBase invalidStateEventReceiver) {
        if (invalidStateEventReceiver != null) {
            invalidStateEventReceiver.registerToListenForEvents();
        }
    }

    protected void unregisterInvalidStateEventReceiver(QMEventBusReceiverBase invalidStateEventReceiver) {
        if (invalidStateEventReceiver != null) {
            invalidStateEventReceiver.unregisterToListenForEvents();
        }
    }

    protected void registerPushRegisterEventReceiver(PushRegisterManager pushRegisterEventReceiver) {
        if (pushRegisterEventReceiver != null) {
            pushRegisterEventReceiver.registerToListenForEvents();
        }
    }

    protected void unregisterPushRegisterEventReceiver(PushRegisterManager pushRegisterEventReceiver) {
        if (pushRegisterEventReceiver != null) {
            pushRegisterEventReceiver.unregisterToListenForEvents();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back without a key repeat, and any other unhandled key, go to the default handling. Only
        // the search key is consumed here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return super.onKeyDown(keyCode, event);
        }
        else if(keyCode == KeyEvent.KEYCODE_SEARCH) {
            ActivityUtility.showDebugMessage(this, "Search clicked");
            launchSearchView();
            return true;
        }
		return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies title, background and action bar styling.
     */
    protected void setupActivity() {
    	 // Needs onCreate to have run, since it reads qmComponent and styleSheet. The header
    	 // colour and up button apply only while the action bar is showing.
    	 setTitle(qmComponent);
         setBackground();
    	 ActionBar ab = getSupportActionBar();
    	 if (ab!=null && ab.isShowing()) {
    		 ab.setBackgroundDrawable(new ColorDrawable(styleSheet.getHeaderBarColor()) );
    		 ab.setHomeButtonEnabled(true);
    		 ab.setDisplayHomeAsUpEnabled(true);
    	 }
    }
    
    protected void launchSearchView(){
    	qmCommonActions.launchSearchView(this, qmQuickEvent);
    }

    /**
     * Indicates whether we should report that this activity is considered the currently active view
     * Override and return false to not report.
     */
    public boolean shouldReportScreenIsActiveAnalytics(){
    	return true;
    }
    
    /**
     * Chooses the analytics name in this order: a non-empty override, then the component's
     * analytics name, then an empty name. With the default hooks it reports the key
     * "details:primary" with params {""}. Nothing is sent when shouldReportScreenIsActiveAnalytics
     * returns false.
     */
    final public void reportScreenIsActiveAnalytics(QMComponent component, 
    		                                        String componentAnalyticsNameOverride,
    		                                        QMAnalyticsHelper analyticsHelper){
    	String[] params = getAnalyticsParams();
    	if (shouldReportScreenIsActiveAnalytics()) {
    		if(!TextUtils.isEmpty(componentAnalyticsNameOverride)){
        		reportAnalyticsWithName(componentAnalyticsNameOverride, 
        				                getAnalyticsViewKey(), params);
        	}
        	else if(component!=null){
        		reportAnalyticsWithName(component.getAnalyticsName(), 
        				                getAnalyticsViewKey(), params);
        	}
        	else{
        		analyticsHelper.reportAnalyticsByKey("", getAnalyticsViewKey(), params);
        	}
    	}
    }
    
    /**
     * Report analytics using the current qComponentAnalyticsNameOverride, 
     * or if not defined, the qmComponent analytics name.
     */
    public void reportAnalytics(String event, String... param){
    	// Same order as reportScreenIsActiveAnalytics but reads the fields. It needs
    	// qmAnalyticsHelper, which onCreate sets only when a quick event exists.
    	if(!TextUtils.isEmpty(qComponentAnalyticsNameOverride)){
    		reportAnalyticsWithName(qComponentAnalyticsNameOverride, event, param);
    	}
    	else if(qmComponent!=null){
    		reportAnalyticsWithName(qmComponent.getAnalyticsName(), event, param);
    	}
    	else{
    		qmAnalyticsHelper.reportAnalyticsByKey("", event, param);
    	}
    }
    
    public void reportAnalyticsWithName(String compName, String event, String... param){
    	qmAnalyticsHelper.reportAnalyticsByKey(compName, event, param);
    }
    
    /**
     * You can optionally override this if your getAnalyticsViewKey() requires params
     */
    public String[] getAnalyticsParams(){
    	// A one-element array holding an empty string, sent as the params of each screen-view
    	// report unless a subclass overrides this.
    	return new String[] { "" };
    }
    
    /**
     * Optionally override to change this key
     */
    protected String getAnalyticsViewKey(){
    	return "details:primary";
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Returning false hides the options menu when there is no component. Otherwise the menu
    	// shows unless shouldShowActionBar returns false.
    	if (qmComponent == null) {
    		return false;
    	} else {
    		mActionMenu = menu;
	    	return shouldShowActionBar();
    	}
    }

    /**
     * Treats each item's current title as a localization key and replaces it with the localer's
     * string. It needs a non-null localer, which comes only from a quick event.
     */
    protected void updateOptionsMenuTitle(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            String titleStringKey = item.getTitle().toString();
            String newString = localer.getString(titleStringKey);
            item.setTitle(newString);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);

        // Titles are localized each time the menu is prepared, after the superclass has prepared
        // it.
        updateOptionsMenuTitle(menu);

        return result;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
    	switch (item.getItemId()) {
	        // The home/up button finishes this activity instead of opening a parent screen.
	        case android.R.id.home:
	            finish();
	        break;
	        case R.id.search:
	        	launchSearchView();
	        break;
	        // With no break here, an uninitialized item shows the debug message and then also
	        // reaches the default handling.
	        case Menu.NONE:
	            ActivityUtility.showDebugMessage(this, "Menu item not initialized");
	        default:
	            result = super.onOptionsItemSelected(item);
	    }
	    return result;
    }
    
    /**
     * override if you don't want the item to show
     */
    protected boolean getMenuItemIsVisible(int menuId){
    	return true;
    }
    
    /**
     * override if you don't want the actionBar to show
     */
    protected boolean shouldShowActionBar(){
    	return true;
    }
    
    /**
     * Subclasses that need a determinate progress bar in their action bar should return true
     */
    protected boolean shouldRequestActionBarDeterminateProgressBar(){
    	return false;
    }
    
    /**
     * Uses the component's title only when the given title is empty. Nothing is set while the
     * action bar is absent or hidden.
     */
    protected final void setTitle(String title, QMComponent component){
    	if (TextUtils.isEmpty(title) && component!=null) { 
    		title = component.getTitle();
    	}
    	ActionBar ab = getSupportActionBar();
    	if (ab!=null && ab.isShowing()) {
    		ab.setTitle(title);
    	}
    }
    
    /**
     * Sets the title on the Actionbar to an empty string if the actionbar is active
     */
    protected final void resetActionBarTitle() {
    	ActionBar ab = getSupportActionBar();
    	if (ab!=null && ab.isShowing()) {
    		ab.setTitle("");
    	}
    }

    protected final void setSubTitle(String subtitle) {
    	ActionBar ab = getSupportActionBar();
    	if (ab!=null && ab.isShowing()) {
    		ab.setSubtitle(subtitle);
    	}
    }
        
    /**
     * Sets the action bar title. If there is no title specified in the extras Bundle, 
     * then the component's title is used.
     */
    protected final void setTitle(QMComponent component) {
    	// A title from the extras is applied even when the action bar is hidden. The fallback goes
    	// through setTitle(String, QMComponent), which needs the bar showing.
    	ActionBar ab = getSupportActionBar();
    	Bundle bundle = getIntent().getExtras();
    	if(ab!=null && bundle!=null && bundle.containsKey("activity_title")) {
    		ab.setTitle(bundle.getString("activity_title"));
    	}
    	else {
    		setTitle("", component);
    	}
    }

    /**
     * Sets the background for this component (or "Home" if there is no component)
     * from the event layout.
     */
    protected void setBackground() {
    	try {
    		QMQuickEvent event = getQMQuickEvent();
    		QMLayout layout = event.getLayout();
            // The background is looked up by component name, or by "Home" when there is no
            // component. Any exception, including a null quick event, is only logged.
            String backgroundName = qmComponent == null ? "Home" : qmComponent.getName();
            qmCommonActions.setBackground(this, backgroundName, layout,qmQuickEvent);
    	} catch (Exception e) {
            QL.with(qmContext, this).d("Failed to load background from resource due to exception: " + e.getMessage());
    	}
    }
    
    /**
     * Failures in these overloads are printed and ignored, so a failing resource does not stop the
     * screen.
     */
    protected void setBackground(int resource){
    	try{  
            qmCommonActions.setBackground(this, resource, getStyleSheet());
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    protected void setBackground(Drawable drawable){
    	try{  
    		qmCommonActions.setBackground(this, drawable);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    protected void setBackgroundColor(int color) {
    	try {
    		qmCommonActions.setBackgroundColor(this, color);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
	@Override
	public void launchDialog(DialogFragment dialogFrag, String tag) {
		FragmentManager qFragManager = this.getSupportFragmentManager();
		if (qFragManager == null) {
            QL.with(qmQuickEvent.getQMContext(), this).d("FragmentManager is null. Is the activity a QMSherlockFragmentActivity");
		} else {
			FragmentTransaction ft = qFragManager.beginTransaction();
			ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			// A fragment already shown under the same tag is removed in the same transaction, so
			// repeated launches leave a single dialog.
			Fragment prev = qFragManager.findFragmentByTag(tag);
			if (prev != null) {
			    ft.remove(prev);
			}
			// Adding the transaction to the back stack lets Back undo it. DialogFragment.show then
			// commits the transaction with the tag.
			ft.addToBackStack(null);
			dialogFrag.show(ft, tag);
		}
	}
		
	protected void attachAppIdToBundle(Bundle bundle, QMQuickEvent qmQuickEvent){
		if(bundle!=null && qmQuickEvent != null){
			// Uses the same "snapEventAppId" key that onDatabaseParsingFail puts in its dialog
			// bundle. Nothing is added when either argument is null.
			bundle.putString("snapEventAppId", qmQuickEvent.getAppId());
		}
	}
	
	/**
	 * Resets the actionbar customview to null.
	 */
	public void resetActionBarCustomView(){
		 ActionBar ab = getSupportActionBar();
		 if (ab!=null && ab.isShowing()) {
			 ab.setCustomView(null);
			 ab.setDisplayShowCustomEnabled(false);
		 }
	}
	
	@Override
	public void setActivityCustomView(View customView){
		ActionBar ab = getSupportActionBar();
		 if (ab!=null && ab.isShowing()) {
			 ab.setCustomView(customView);
			 ab.setDisplayShowCustomEnabled(true);
		 }
	}
	
	@Override
	public void resetActivityActionBarTitle(){
		resetActionBarTitle();
	}
	
	@Override
	public void popBackStack(String backStackName, int flag){
    	FragmentManager fragmentManager = getSupportFragmentManager();
    	// The flag takes the support FragmentManager's pop flags, such as
    	// POP_BACK_STACK_INCLUSIVE.
    	fragmentManager.popBackStack(backStackName, flag);
	}
	
	@Override
    public void setActivityTitle(String title){
    	ActionBar ab = getSupportActionBar();
    	if (ab!=null && ab.isShowing()) {
    		// An empty or null title clears the title instead of setting it.
    		if(TextUtils.isEmpty(title)){
    			resetActionBarTitle();
    		}
    		else{
    			ab.setTitle(title);
    		}
    	}
    }
	
	@Override
	public void setActivitySubTitle(String subtitle){
		setSubTitle(subtitle);
	}
	
	public QMComponent getQMComponent() {
        return this.qmComponent;
    }

	public QMQuickEvent getQMQuickEvent() {
		return qmQuickEvent;
	}
	
	public QMComponent getQMComponentByName(String componentName) {
		// Null when there is no quick event or no component with that name.
		return qmQuickEvent != null ? qmQuickEvent.getQMComponentsByName().get(componentName) : null; 
	}

	public QMApplication getQMApplication() {
		return (QMApplication) getApplication();
	}
	
    @Override
    protected void onStop(){
    	super.onStop();

        // Unregisters the same receivers that onStart registered, so events stop reaching a screen
        // that is no longer visible.
        unregisterDBUpdateReceiver(mDataUpdateEventReceiverNotifier, mDataUpdateEventReceiverDBSwapListener, mDataUpdateEventReceiverArchivedChecker, mAnalyticsEventReceiver);
        unregisterBusStops(mEventNotifierReceiverBase, mInvalidStateEventReceiver, mPushRegisterManager);
		qmCommonActions.resetApplicationStatus(this, qmQuickEvent);
        
    }
    
    @Override
    protected void onDestroy(){
    	// Observers are dropped and this activity's croutons cleared before the superclass tears
    	// the activity down.
    	if(mObservable!=null){
    		mObservable.removeAllObservers();
    	}
        Crouton.clearCroutonsForActivity(this);
    	super.onDestroy();

        QL.with(qmContext, this).key(QL.LOG_KEY.Lifecycle).i("onDestroy()");

    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState){
    	super.onSaveInstanceState(outState);
    	// append the intent extras
    	if(getIntent().getExtras()!=null){
    		outState.putAll(getIntent().getExtras());
    	}
    }
	
	public void setProgressBarStatus(int progress){
		// Support progress runs from 0 to 10000, so a percentage is scaled by 100. For example, 50
		// becomes 5000 (halfway) and 100 becomes 10000 (full).
		int displayProgress = progress * 100;
		setSupportProgress(displayProgress);
	}
	
	public boolean isLoadingProgressBarVisible(){
		return isProgressBarIndeterminateVisible;
	}
	
	public void setLoadingProgressBarVisible(final boolean isVisible) {
		// Posted to the UI thread so callers on any thread can toggle the spinner. The menu is
		// then invalidated so it is rebuilt for the new state.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getSupportActionBar() != null) 
				{
					setSupportProgressBarIndeterminateVisibility(isVisible);
            		supportInvalidateOptionsMenu();
            	}
			}
		});
	}
	
	@Override
    public void setSupportProgressBarIndeterminateVisibility(boolean visible){
		// Changes the spinner and updates the flag only while the action bar is showing; otherwise
		// the call has no effect.
		ActionBar ab = getSupportActionBar();
		if(ab!=null && ab.isShowing()) {
			super.setSupportProgressBarIndeterminateVisibility(visible);
			isProgressBarIndeterminateVisible = visible;
		}
	}
	
	protected abstract void bindContents();
	protected abstract void styleViews();
	
	@Override
	public void registerObserver(Object tag, Handler messageHandler) {
		// The observer methods pass every call to mObservable, which exists only after onCreate.
		mObservable.registerObserver(tag, messageHandler );		
	}


	@Override
	public void unRegisterObserver(Object tag) {
		mObservable.unRegisterObserver(tag);		
	}


	@Override
	public void notifyObservers() {
		mObservable.notifyObservers();
	}
	
	@Override
	public void notifyObservers(int message, Object messageObject) {
		mObservable.notifyObservers(message, messageObject);		
	}

	@Override
	public void refresh() {
		// Refresh just rebinds the content through the subclass's bindContents.
		bindContents();		
	}

	@Override
	public void requestReturnToPreviousState() {
		this.finish();		
	}

	@Override
	public void runOnActivityUiThread(Runnable runnable) {
		this.runOnUiThread(runnable);
	}

	@Override
	public void invalidateActivityOptionsMenu() {
		  // Posted so the menu can be invalidated from any thread.
		  runOnUiThread(new Runnable() {
	    	    public void run() {
	    	        supportInvalidateOptionsMenu();
	    	    }
		  });
	}

	/**
	 * Returns the current event's stylesheet, or a default one if there is no current event.
	 * @return QMStyleSheet for component
	 */

	public QMStyleSheet getStyleSheet(){
		// Resolves the event from the current id. When no event is stored under that id, a new
		// stylesheet is created and its init() is called.
		QMMultiEventManager multiEventManager = getMultiEventManager();
		String id = multiEventManager.getCurrentQuickEventId();
		QMQuickEvent quickEvent = multiEventManager.getQuickEvent(id);
		QMStyleSheet styleSheet;
		if (quickEvent == null) {
			styleSheet = new QMStyleSheet();
			styleSheet.init();
		} else {
			styleSheet = quickEvent.getStyleSheet();
		}
		return styleSheet;
	}
	
	/**
	 * Registers the notifier, invalid-state and push receivers in that order, skipping any that
	 * are null. unregisterBusStops undoes them in the same order.
	 */
	protected void registerBusStops(QMEventBusReceiverBase eventNotifierReceiverBase, QMEventBusReceiverBase invalidStateEventReceiver, PushRegisterManager pushRegisterManager) {
        registerEventNotifierReceiver(eventNotifierReceiverBase);
        registerInvalidStateEventReceiver(invalidStateEventReceiver);
        registerPushRegisterEventReceiver(pushRegisterManager);
	}
	
   protected void unregisterBusStops(QMEventBusReceiverBase eventNotifierReceiverBase, QMEventBusReceiverBase invalidStateEventReceiver, PushRegisterManager pushRegisterManager) {
       unregisterEventNotifierReceiver(eventNotifierReceiverBase);
       unregisterInvalidStateEventReceiver(invalidStateEventReceiver);
       unregisterPushRegisterEventReceiver(pushRegisterManager);
   }

    private void registerGCMClient(QMQuickEvent quickEvent, PushRegisterManager pushRegisterManager) {
		// By the checks in initListeners, a non-null quick event here means the push manager was
		// created.
		if (quickEvent != null) {
			pushRegisterManager.register();
		}
	}

    /**
     * Empty defaults for AlertDialogFragmentListener; a subclass that shows such dialogs can
     * override them.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode, Bundle extras){
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Bundle extras){
    }

    @Override
    public QMMultiEventManager getMultiEventManager() {
        return multiEventManagerAccessor.getMultiEventManager();
    }

    @Override
    public QMDatabaseManager getDatabaseManager() {
        return databaseManagerAccessor.getDBManager();
    }

    @Override
    public void inject(Object itemToInject) {
        // Uses the event's own injection when a quick event exists and falls back to the base
        // activity's injection otherwise.
        if (this.qmQuickEvent == null) {
            super.inject(itemToInject);
        } else {
            qmQuickEvent.inject(itemToInject);
        }
    }

    @Subscribe
    public void onDatabaseParsingFail(OnDatabaseParseFailedEvent errorEvent){
        // Otto subscriber for database parse failures. It builds an error dialog carrying the app
        // id under "snapEventAppId" and the event's message, then shows it under the tag
        // "InvalidState".
        final Bundle bundle = new Bundle();
        bundle.putString("snapEventAppId",qmContext.getAppId());
        final QMEstabrookErrorDialogFragment errorDialogFragment = QMEstabrookErrorDialogFragment.newInstance(3100,bundle,errorEvent.message);
        // Otto delivers on whichever thread posted the event, so the dialog launch is posted to
        // the UI thread.
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                launchDialog(errorDialogFragment,"InvalidState");
            }
        });
    }
}
