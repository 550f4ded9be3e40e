/*
 * Builds the document detail screen as one widget section and drives its download row from the
 * fragment. getWidgetSections must run first because it creates the download widget; after that,
 * showDownloadButton and updateProgress set the widget's percentage and refresh it. Clicks on the
 * view and cancel buttons go back to the fragment through DocumentDownloadActionListener, which
 * the fragment implements.
 */
package com.dralatix.conference.documents.view.details;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dralatix.app3182.R;
import com.dralatix.conference.documents.model.QMDocument;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMObject;
import com.dralatix.qmactivity.detailwidget.QMDetailViewFragmentHelper;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSection;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSectionInterface;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTextBlockWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTitleBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.quickstart.localization.L;

import java.util.ArrayList;

/**
 * The document detail: one section with the document's title, description and type, and the
 * download row (a view button, or while downloading a progress bar with a cancel button).
 */
public class DocumentDetailViewFragmentHelper extends QMDetailViewFragmentHelper {

    private final QMQuickEvent mQuickEvent;
    private final DocumentDownloadActionListener mListener;
    private DownloadWidget mDownloadWidget;

    public DocumentDetailViewFragmentHelper(QMQuickEvent quickEvent, DocumentDetailsFragment fragment) {
        mQuickEvent = quickEvent;
        // The fragment serves as both the attached fragment and the click listener, so it must
        // implement DocumentDownloadActionListener.
        mListener = fragment;
        attachFragment(fragment);
    }

    @Override
    public ArrayList<QMWidgetSectionInterface> getWidgetSections(Context context, QMStyleSheet styleSheet,
            QMObject detailObject, FragmentManager fragmentManager) {
        QMDocument document = (QMDocument) detailObject;
        QMContext qmContext = mQuickEvent.getQMContext();
        QMWidgetSection section = new QMWidgetSection(context);
        // Widgets are added in display order: title, description, type, then the download row.
        section.addWidget(new QMTitleBlockWidget(context, qmContext, styleSheet, document.getTitle(), "DocumentDetail_Title"));
        section.addWidget(new QMTextBlockWidget(context, qmContext, styleSheet, document.getDescription(), null,
                "DocumentDetail_Description"));
        section.addWidget(new QMTextBlockWidget(context, qmContext, styleSheet, document.getType(), null, "DocumentDetail_Type"));
        // Each build of the sections replaces the download widget, so later progress calls reach
        // the newest one.
        mDownloadWidget = new DownloadWidget(context, qmContext, styleSheet);
        section.addWidget(mDownloadWidget);
        ArrayList<QMWidgetSectionInterface> sections = new ArrayList<QMWidgetSectionInterface>();
        sections.add(section);
        return sections;
    }

    public void showDownloadButton() {
        // -1 means no download is running, which brings the view button back.
        mDownloadWidget.mPercentage = -1;
        mDownloadWidget.refresh();
    }

    public void updateProgress(int percentage) {
        // Any value of 0 or more switches the row to downloading, e.g. 0 at the start shows an
        // empty bar and the cancel button.
        mDownloadWidget.mPercentage = percentage;
        mDownloadWidget.refresh();
    }

    /**
     * The view button, or (mPercentage >= 0) the progress and the cancel button.
     */
    private class DownloadWidget extends QMWidget {

        /**
         * Negative means idle; 0 and up is the progress shown on the bar.
         */
        private int mPercentage = -1;
        private Button mViewButton;
        private ProgressBar mProgressBar;
        private Button mCancelButton;

        DownloadWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet) {
            super(context, qmContext, styleSheet, "DocumentDetail_Download");
        }

        @Override
        protected int getLayout() {
            return R.layout.document_download_widget;
        }

        @Override
        public void setupView(View view) {
            // The base setup runs first, and the three views are looked up once here and reused by
            // every bind.
            super.setupView(view);
            mViewButton = (Button) view.findViewById(R.id.documentViewButton);
            mProgressBar = (ProgressBar) view.findViewById(R.id.documentProgressBar);
            mCancelButton = (Button) view.findViewById(R.id.documentCancelButton);
            mViewButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mListener.onViewDocumentDownloadClick();
                }
            });
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mListener.onCancelDownloadClick();
                }
            });
        }

        @Override
        public void bindView(View view) {
            // Visibility follows from mPercentage alone, so this one value switches between the
            // idle row and the downloading row.
            boolean downloading = mPercentage >= 0;
            mViewButton.setText(R.string.LABEL_VIEW_DOCUMENT);
            mViewButton.setVisibility(downloading ? View.GONE : View.VISIBLE);
            mProgressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
            // Clamped so the idle value -1 never reaches the bar.
            mProgressBar.setProgress(Math.max(mPercentage, 0));
            // The cancel label comes from the event's localizer, while the view label is an app
            // string resource.
            mCancelButton.setText(mQuickEvent.getLocaler().getString(L.BUTTON_CANCEL));
            mCancelButton.setVisibility(downloading ? View.VISIBLE : View.GONE);
        }
    }
}
