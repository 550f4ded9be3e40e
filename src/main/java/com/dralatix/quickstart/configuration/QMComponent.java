/*
 * Contract shared by every feature component of an event: identity and title, configured fields,
 * availability flags, a setup lifecycle, and the intents and fragments that open its screens.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.core.database.QMObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.detailwidget.QMDetailViewFragmentHelper;

/**
 * One configured feature of an event (logon, events, messaging, ...): its settings and the screens
 * it opens.
 */
public interface QMComponent {

    String getComponentId();

    /**
     * The component's configured name, the value of its class's getComponentName().
     */
    String getName();

    String getTitle();

    String getAnalyticsName();

    String getStringKey();

    QMQuickEvent getQMQuickEvent();

    /**
     * The value of a configured field, or null.
     */
    String getField(String name);

    boolean isConfigured();

    boolean isVisible();

    boolean isAvailable();

    /**
     * The base implementation combines the configured flag with whether a user is logged on, so
     * the answer can change during a session.
     */
    boolean isLoginRequired();

    /**
     * QMQuickEvent calls setup on every component before it calls onPostSetup on any of them, both
     * in configuration order, so onPostSetup can rely on every sibling being set up.
     */
    void setup(Context context);

    void onPostSetup(Context context);

    void tearDown();

    void refresh();

    /**
     * Variant of refresh that reports completion through the callback; the base class leaves it
     * empty and never calls done.
     */
    void refresh(QMCallback callback);

    /**
     * The component's own screen, or null when it has none.
     */
    Intent getMainViewIntent(Context context);

    QMFragment getMainFragment(Bundle bundle);

    Intent getDetailIntent(Context context, QMObject qmObject);

    QMFragment getDetailFragment(Context context, QMObject qmObject);

    Intent getSearchIntent(Context context);

    /**
     * The helper that builds the component's detail sections, or null.
     */
    QMDetailViewFragmentHelper getDetailFragmentInterface();
}
