package com.dralatix.conference.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.analytics.eventReceiver.QMAnalyticsReportEvent;
import com.dralatix.conference.logon.view.LoginForComponentWarningFragment;
import com.dralatix.conference.logon.view.LogonFragmentActivity;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The start, the login prompt, and the screen base's title and analytics-name rules. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupFlowActivityTest {

    private final QMApplication mApp = (QMApplication) RuntimeEnvironment.getApplication();

    /** A configuration of one event with a Logon component "Sign in" (id 1) and the attendees. */
    private void install(boolean eventLoginRequired, boolean logonLoginRequired) throws Exception {
        JSONObject configuration = new JSONObject("{events: [{appId: '3182', loginRequired: " + eventLoginRequired
                + ", components: [{id: '1', name: 'Logon', title: 'Sign in', loginRequired: " + logonLoginRequired
                + "}, {id: '2', name: 'Attendees'}]}]}");
        mApp.setMultiEventManager(new QMMultiEventManager(mApp, configuration, mApp.getDatabaseManager()));
    }

    private static AppStartupFlowActivity start() {
        return Robolectric.buildActivity(AppStartupFlowActivity.class).setup().get();
    }

    private static ListView list(Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensTheLogonWhenTheEventRequiresLoginElseListsTheComponents() throws Exception {
        AppStartupFlowActivity shipped = start();
        assertNull(shadowOf(shipped).getNextStartedActivity());
        assertEquals("Log in", list(shipped).getAdapter().getItem(0));

        install(true, false);
        AppStartupFlowActivity required = start();
        assertEquals(LogonFragmentActivity.class.getName(), started(required));
    }

    @Test
    public void componentRequiringLoginShowsThePromptWhoseButtonOpensTheLogon() throws Exception {
        install(false, true);
        AppStartupFlowActivity activity = start();
        ListView list = list(activity);
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginForComponentWarningFragment);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("You need to log in to use Sign in?",
                ((TextView) activity.findViewById(R.id.loginPromptInstructionTV)).getText().toString());
        activity.findViewById(R.id.loginPromptButton).performClick();
        assertEquals(LogonFragmentActivity.class.getName(), started(activity));
    }

    @Test
    public void extrasWinOverTheComponentForTitleAndAnalyticsName() throws Exception {
        install(false, false);
        final List<String> seen = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void on(QMAnalyticsReportEvent report) {
                seen.add(report.componentName + " " + report.key);
            }
        };
        Intent intent = mApp.getMultiEventManager().getQuickEvent("3182").getQMUserManager().getLogOnView();
        QMEventBus.getInstance().register(listener);
        for (Intent screen : new Intent[]{intent, new Intent(intent).putExtra("activity_title", "Welcome")
                .putExtra("component_name_analytics_override", "LogonOverride")}) {
            seen.add(Robolectric.buildActivity(LogonFragmentActivity.class, screen).setup().get()
                    .getSupportActionBar().getTitle().toString());
        }
        QMEventBus.getInstance().unregister(listener);
        assertEquals("[Logon details:primary, Sign in, LogonOverride details:primary, Welcome]", seen.toString());
    }
}
