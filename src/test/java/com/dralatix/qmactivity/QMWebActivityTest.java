/*
 * Tests QMWebActivity. With extras naming event 3182 and a page URL, it loads that URL into its
 * WebView and still holds one fragment after recreation. It survives a full lifecycle when the
 * configuration has no events. With no extras, it shows no web view and logs a warning.
 */
package com.dralatix.qmactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dralatix.app3182.R;
import com.dralatix.application.QMApplication;
import com.dralatix.quickstart.configuration.QMMultiEventManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QMWebActivityTest {

    /**
     * Every test but the last starts the screen with the same event id and URL extras.
     */
    private static ActivityController<QMWebActivity> open() {
        return Robolectric.buildActivity(QMWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), QMWebActivity.class)
                .putExtra("snapEventAppId", "3182")
                .putExtra("url", "http://127.0.0.1/agenda.html")).setup();
    }

    @Test
    public void showsThePageTheExtrasNameOnceAlsoAfterRecreation() {
        ActivityController<QMWebActivity> controller = open();
        WebView webView = (WebView) controller.get().findViewById(R.id.webView);
        // The shadow records the last URL passed to loadUrl. Nothing is fetched.
        assertEquals("http://127.0.0.1/agenda.html", shadowOf(webView).getLastLoadedUrl());
        // recreate saves and restores state. A count of 1 shows the restored fragment is not added
        // a second time.
        assertEquals(1, controller.recreate().get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void startsAndStopsWithoutAnEvent() throws Exception {
        QMApplication app = (QMApplication) RuntimeEnvironment.getApplication();
        // An empty configuration means event 3182 cannot be found when the screen starts.
        app.setMultiEventManager(new QMMultiEventManager(app, new JSONObject("{}"), app.getDatabaseManager()));
        // Drives the screen from setup to destroy with no event. The test passes if no step throws
        // and one fragment remains.
        assertEquals(1, open().pause().stop().destroy().get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void logsAndShowsNothingWithoutExtras() {
        QMWebActivity activity = Robolectric.buildActivity(QMWebActivity.class).setup().get();
        // Built without an intent extra bundle, the screen never creates the web view.
        assertNull(activity.findViewById(R.id.webView));
        boolean warned = false;
        // ShadowLog keeps every log call by tag. The OR lets any one matching message satisfy the
        // check.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QMWebActivity")) {
            warned |= item.msg.contains("no bundle was supplied");
        }
        assertEquals(true, warned);
    }
}
