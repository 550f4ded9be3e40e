/*
 * Inflates the web view layout through the base class. On each bind it loads the HTML string into
 * the WebView found there and gives that view the widget's content description. Nothing in this
 * class sets the view's size; that is left to the layout resource.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * A block of HTML, shown in a web view as tall as its content.
 */
public class QMExpandableWebViewWidget extends QMWidget {

    private final String mHtml;

    public QMExpandableWebViewWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, String html,
                                     QPicQMContext qPic, Localer localer, String contentDescription,
                                     String showMoreDescriptor) {
        super(context, qmContext, styleSheet, contentDescription);
        mHtml = html;
    }

    @Override
    protected int getLayout() {
        return R.layout.qm_web_view_widget;
    }

    @Override
    public void bindView(View view) {
        WebView webView = (WebView) getView().findViewById(R.id.webView);
        // A null base URL with text/html and utf-8 loads the string as-is; unlike loadData, it
        // does not need the markup percent-encoded. Every bind reloads the whole page.
        webView.loadDataWithBaseURL(null, mHtml, "text/html", "utf-8", null);
        webView.setContentDescription(getContentDescriptor());
    }
}
