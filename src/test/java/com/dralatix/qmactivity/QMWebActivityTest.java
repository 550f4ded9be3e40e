package com.dralatix.qmactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dralatix.app3182.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QMWebActivityTest {

    @Test
    public void showsThePageTheExtrasName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QMWebActivity.class)
                .putExtra("snapEventAppId", "3182")
                .putExtra("url", "http://127.0.0.1/agenda.html");
        QMWebActivity activity = Robolectric.buildActivity(QMWebActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1/agenda.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void logsAndShowsNothingWithoutExtras() {
        QMWebActivity activity = Robolectric.buildActivity(QMWebActivity.class).setup().get();
        assertNull(activity.findViewById(R.id.webView));
        boolean warned = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QMWebActivity")) {
            warned |= item.msg.contains("no bundle was supplied");
        }
        assertEquals(true, warned);
    }
}
