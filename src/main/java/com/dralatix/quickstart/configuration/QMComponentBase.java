/*
 * Gives every component the same settings handling. The registry builds it by reflection with the
 * event and the injector, and QMQuickEvent then passes it its configuration entry through
 * configure; the getters answer from those values. Lifecycle methods do nothing and screen methods
 * return null unless a subclass overrides them. onPostSetup checks the declared dependencies
 * against the event's components by name.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.core.dagger.Injector;
import com.dralatix.core.database.QMObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.detailwidget.QMDetailViewFragmentHelper;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Set;

/**
 * Base of the components: settings from the configuration entry (id, name, title, the
 * loginRequired, visible and configured flags and the fields) and no screens.
 */
public abstract class QMComponentBase implements QMComponent {

    private final QMQuickEvent mQuickEvent;
    private final Injector mInjector;
    private String mComponentId;
    private String mName;
    private String mTitle;
    private boolean mLoginRequired;
    /**
     * Visible and configured start as true, so a component read before configure counts as
     * available, while its id and name are still null.
     */
    private boolean mVisible = true;
    private boolean mConfigured = true;
    private JSONObject mFields = new JSONObject();

    /**
     * The registry looks up exactly this public constructor with the parameter types Context,
     * QMQuickEvent and Injector, so each concrete component needs one with this signature.
     */
    public QMComponentBase(Context context, QMQuickEvent quickEvent, Injector injector) {
        mQuickEvent = quickEvent;
        mInjector = injector;
    }

    /**
     * Takes the settings of the component's configuration entry; a title there replaces the one
     * the constructor set.
     */
    public void configure(JSONObject entry) {
        // A missing "id" or "name" gives the empty string through optString. Every call resets all
        // settings, including the flags, to their defaults.
        mComponentId = entry.optString("id");
        mName = entry.optString("name");
        // Only the title falls back to the current value; every other setting returns to its
        // default when the entry leaves it out.
        mTitle = entry.optString("title", mTitle);
        mLoginRequired = entry.optBoolean("loginRequired", false);
        mVisible = entry.optBoolean("visible", true);
        mConfigured = entry.optBoolean("configured", true);
        JSONObject fields = entry.optJSONObject("fields");
        // The entry's own fields object is kept as is; when the entry has none, getField answers
        // null for every name.
        mFields = fields == null ? new JSONObject() : fields;
    }

    /**
     * Adds the extras by which a screen finds this component: "component_id" and "snapEventAppId".
     */
    protected Intent putComponentExtras(Intent intent) {
        // Screens opened with this intent receive the component id and the event's app id;
        // configure must already have run, or the id extra is null.
        return intent.putExtra("component_id", mComponentId).putExtra("snapEventAppId", mQuickEvent.getAppId());
    }

    public Injector getInjector() {
        return mInjector;
    }

    @Override
    public QMQuickEvent getQMQuickEvent() {
        return mQuickEvent;
    }

    @Override
    public String getComponentId() {
        return mComponentId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getAnalyticsName() {
        return mName;
    }

    @Override
    public String getStringKey() {
        return mName;
    }

    @Override
    public String getField(String name) {
        // isNull covers both a missing key and an explicit JSON null. Other values come back as
        // strings, so a configured number 5 reads as "5".
        return mFields.isNull(name) ? null : mFields.optString(name);
    }

    @Override
    public boolean isConfigured() {
        return mConfigured;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public boolean isAvailable() {
        // For example, visible true and configured false give false: the component counts as
        // unavailable while isVisible still returns true.
        return mConfigured && mVisible;
    }

    /**
     * Whether login is needed now: configured as required and nobody logged on to the event.
     */
    @Override
    public boolean isLoginRequired() {
        // Asks the event's user manager on every call, so the answer changes once someone logs in;
        // with loginRequired false it is always false.
        return mLoginRequired && !mQuickEvent.getQMUserManager().getUserLoggedIn();
    }

    /**
     * Names of the components this one needs; onPostSetup reports any that the event lacks.
     */
    protected Set<String> getDependentComponentNames() {
        return Collections.emptySet();
    }

    @Override
    public void setup(Context context) {
    }

    @Override
    public void onPostSetup(Context context) {
        // Logs one error per missing name and throws nothing, so setup carries on. The lookup uses
        // configured names, and QMQuickEvent calls this only after every component is in that map.
        for (String name : getDependentComponentNames()) {
            if (!mQuickEvent.getQMComponentsByName().containsKey(name)) {
                QL.with(mQuickEvent.getQMContext(), this).e(mName + " needs the component " + name);
            }
        }
    }

    @Override
    public void tearDown() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void refresh(QMCallback callback) {
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        return null;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        return null;
    }

    @Override
    public Intent getDetailIntent(Context context, QMObject qmObject) {
        return null;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QMObject qmObject) {
        return null;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        return null;
    }

    @Override
    public QMDetailViewFragmentHelper getDetailFragmentInterface() {
        return null;
    }
}
