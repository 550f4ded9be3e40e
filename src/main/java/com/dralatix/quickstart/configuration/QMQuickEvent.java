/*
 * Builds everything one event needs from its configuration entry, in a fixed order. Settings and
 * locale come first, then style, layout, injector and image context, then the user manager and
 * analytics helper, and only then the components. Each component named in the "components" array
 * is created through the registry, configured with its entry, and stored by id and by name. Every
 * component is set up before any of them gets onPostSetup, so dependency checks see the full set.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

import com.dralatix.conference.analytics.QMAnalyticsHelper;
import com.dralatix.conference.core.user.QMUserManager;
import com.dralatix.core.QMContext;
import com.dralatix.core.dagger.Injector;
import com.dralatix.core.dagger.QMObjectGraphInjector;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.tools.download.QMFileDownloader;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.utility.picasso.QPicQMContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One event of the app, built from its configuration entry: its settings, user, analytics, style and
 * the components it is configured with, kept by id and by name in configuration order.
 */
public class QMQuickEvent {

    private final Context mContext;
    private final String mAppId;
    private final String mTitle;
    private final String mServerUrl;
    private final boolean mGlobalLogin;
    private final boolean mLoginRequired;
    private final QMContext mQMContext;
    private final QMLocaleAccessor mLocaleManager;
    private final Localer mLocaler;
    private final QMStyleSheet mStyleSheet;
    private final QMLayout mLayout;
    private final QMDatabaseManager mDatabaseManager;
    private final Injector mInjector;
    private final QPicQMContext mQPicContext;
    private final QMUserManager mUserManager;
    private final QMAnalyticsHelper mAnalyticsHelper;
    /**
     * Each event builds its own downloader, image context and injector; only the database manager
     * comes from the caller, and QMMultiEventManager passes the same one to every event.
     */
    private final QMFileDownloader mFileDownloader = new QMFileDownloader();
    /**
     * Linked maps keep configuration order for setup and iteration; the getters below return these
     * maps themselves.
     */
    private final Map<String, QMComponent> mComponentsById = new LinkedHashMap<>();
    private final Map<String, QMComponent> mComponentsByName = new LinkedHashMap<>();

    public QMQuickEvent(Context context, JSONObject configuration, QMDatabaseManager databaseManager) {
        // Only the application context is kept, so the event and everything given mContext hold no
        // reference to an activity.
        mContext = context.getApplicationContext();
        mAppId = configuration.optString("appId");
        mTitle = configuration.optString("title");
        mServerUrl = configuration.optString("serverUrl");
        mGlobalLogin = configuration.optBoolean("globalLogin", false);
        mLoginRequired = configuration.optBoolean("loginRequired", false);
        // The locale defaults to "en" and stays fixed for the life of the event; the accessor
        // below returns this captured value.
        final String locale = configuration.optString("locale", "en");
        mLocaleManager = new QMLocaleAccessor() {
            @Override
            public String getSelectedLocale() {
                return locale;
            }
        };
        // Built from the app id and the locale, and used below for logging the unknown-component
        // warning.
        mQMContext = new QMContext(mAppId, locale);
        mLocaler = new Localer(mContext, configuration.optJSONObject("containerStrings"));
        mStyleSheet = new QMStyleSheet();
        // A configuration without "styleSheet" passes null here, which leaves the default colours.
        mStyleSheet.init(configuration.optJSONObject("styleSheet"));
        mLayout = new QMLayout(configuration.optJSONObject("layout"));
        mDatabaseManager = databaseManager;
        mInjector = new QMObjectGraphInjector();
        mQPicContext = new QPicQMContext();
        // The user manager and the analytics helper receive this event before any component
        // exists. Components can therefore use them in their constructors, in setup and in
        // isLoginRequired, but the component maps are still empty while these two are being built.
        mUserManager = new QMUserManager(mContext, this);
        mAnalyticsHelper = new QMAnalyticsHelper(mContext, this);
        // Only the analytics helper is injected here; other objects are injected through
        // inject(Object).
        mInjector.inject(mAnalyticsHelper);

        JSONArray components = configuration.optJSONArray("components");
        for (int i = 0; components != null && i < components.length(); i++) {
            JSONObject entry = components.optJSONObject(i);
            // A missing name gives the empty string, which the registry does not know, so that
            // entry is skipped like any unknown name. A known name whose class cannot be built
            // throws and ends construction.
            QMComponentBase component = QMComponentRegistry.create(entry.optString("name"), mContext, this, mInjector);
            if (component == null) {
                QL.with(mQMContext, this).w("No component named " + entry.optString("name"));
                continue;
            }
            // configure has to run before the maps are filled, because the id and name used as
            // keys come from it.
            component.configure(entry);
            // A repeated id or name replaces the earlier component in that map only, so one
            // component can end up in one map but not the other.
            mComponentsById.put(component.getComponentId(), component);
            mComponentsByName.put(component.getName(), component);
        }
        // Setup walks the id map, so a component displaced there by a repeated id gets neither
        // setup nor onPostSetup.
        for (QMComponent component : mComponentsById.values()) {
            component.setup(mContext);
        }
        // This second pass comes only after every setup has finished.
        for (QMComponent component : mComponentsById.values()) {
            component.onPostSetup(mContext);
        }
    }

    public String getAppId() {
        return mAppId;
    }

    public String getTitle() {
        return mTitle;
    }

    public QMContext getQMContext() {
        return mQMContext;
    }

    public QMLocaleAccessor getQMEventLocaleManager() {
        return mLocaleManager;
    }

    public Localer getLocaler() {
        return mLocaler;
    }

    public QMStyleSheet getStyleSheet() {
        return mStyleSheet;
    }

    public QMLayout getLayout() {
        return mLayout;
    }

    public QMDatabaseManager getDatabaseManager() {
        return mDatabaseManager;
    }

    public QPicQMContext getQPicContext() {
        return mQPicContext;
    }

    public QMUserManager getQMUserManager() {
        return mUserManager;
    }

    public QMAnalyticsHelper getQMAnalyticsHelper() {
        return mAnalyticsHelper;
    }

    public QMFileDownloader getFileDownloader() {
        return mFileDownloader;
    }

    /**
     * Whether one login serves every event of the app.
     */
    public boolean isGlobalLogin() {
        return mGlobalLogin;
    }

    /**
     * Whether the event opens on the logon screen until somebody has logged in.
     */
    public boolean isLoginRequired() {
        return mLoginRequired;
    }

    /**
     * The URL that the RPC method is posted to: the configured server URL and the method name.
     */
    public String getRPCUrl(String methodName) {
        // Plain concatenation: a server URL S and the method name login give S/login.
        return mServerUrl + "/" + methodName;
    }

    public Map<String, QMComponent> getQMComponentsById() {
        return mComponentsById;
    }

    public Map<String, QMComponent> getQMComponentsByName() {
        return mComponentsByName;
    }

    /**
     * Uses the event's own injector, the same one handed to each of its components.
     */
    public void inject(Object object) {
        mInjector.inject(object);
    }
}
