/*
 * Loads the "url" argument in a WebView with JavaScript enabled and, when "activity_title" is
 * given, sets it as the host's title.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatix.app3182.R;

/**
 * Shows the web page whose address the arguments give under "url".
 */
public class QMWebFragment extends QMFragment {

    public static QMWebFragment newInstance(Bundle bundle) {
        QMWebFragment fragment = new QMWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.qm_web_fragment;
    }

    @Override
    protected void initUI() {
        super.initUI();
        WebView webView = (WebView) mView.findViewById(R.id.webView);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // A missing title leaves the host's current title in place.
        String title = getArguments().getString("activity_title");
        if (title != null) {
            setActivityTitle(title);
        }
        webView.loadUrl(getArguments().getString("url"));
    }
}
