/*
 * Builds a short-lived logger per call site: with fixes the tag and the app id, key optionally
 * adds a label, and each level method formats the message and writes it to android.util.Log.
 * logActivity only builds text and writes nothing.
 */
package com.dralatix.core.tools.log;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dralatix.core.QMContext;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The app's logger: {@code QL.with(context, caller).key(LOG_KEY.Lifecycle).i("onCreate()")}. The tag is
 * the caller's class name; the event's app id and the key lead the message.
 */
public final class QL {

    public enum LOG_KEY {
        Lifecycle,
        Navigation
    }

    private final String mTag;
    private final String mAppId;
    private String mKey = "";

    private QL(QMContext qmContext, Object caller) {
        String tag = caller == null ? "QL" : caller.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so they fall back to the full name, such as
        // Outer$1; a null caller already has the tag QL here.
        mTag = tag.isEmpty() ? caller.getClass().getName() : tag;
        mAppId = qmContext == null ? "" : qmContext.getAppId();
    }

    public static QL with(QMContext qmContext, Object caller) {
        return new QL(qmContext, caller);
    }

    public QL key(LOG_KEY key) {
        return key(key.name());
    }

    public QL key(String key) {
        mKey = key;
        return this;
    }

    private String format(String message) {
        // With app id 1001 and key Lifecycle, onCreate() becomes [1001][Lifecycle] onCreate();
        // with no key it becomes [1001] onCreate(), and a null context gives [].
        return "[" + mAppId + "]" + (mKey.isEmpty() ? " " : "[" + mKey + "] ") + message;
    }

    public void d(String message) {
        Log.d(mTag, format(message));
    }

    public void i(String message) {
        Log.i(mTag, format(message));
    }

    public void w(String message) {
        Log.w(mTag, format(message));
    }

    public void e(String message) {
        Log.e(mTag, format(message));
    }

    public void e(String message, Throwable throwable) {
        Log.e(mTag, format(message), throwable);
    }

    /**
     * Describes the screen an intent opened: its component class and the event and component ids.
     */
    public static String logActivity(Intent intent, QMQuickEvent quickEvent) {
        StringBuilder text = new StringBuilder("Showing ");
        // getShortClassName drops the package prefix when the class is in the app's package, e.g.
        // .EventActivity.
        text.append(intent.getComponent() == null ? "?" : intent.getComponent().getShortClassName());
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("component_id")) {
            // A value of any type is appended through its toString.
            text.append(" component ").append(extras.get("component_id"));
        }
        if (quickEvent != null) {
            text.append(" of event ").append(quickEvent.getAppId());
        }
        return text.toString();
    }
}
