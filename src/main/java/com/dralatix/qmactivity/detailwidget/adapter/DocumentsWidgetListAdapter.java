/*
 * Adapts a list of documents to smart text block rows identified as "DocumentRow", with the title
 * on the first text line and the type on the second. Each row gets the theme's tappable background
 * and a click action that starts the Documents component's detail activity for that row's
 * document.
 */
package com.dralatix.qmactivity.detailwidget.adapter;

import android.content.Context;
import android.view.View;

import com.dralatix.conference.documents.QMDocumentsComponent;
import com.dralatix.conference.documents.model.QMDocument;
import com.dralatix.qmactivity.detailwidget.action.QMWidgetAction;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMSmartTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import java.util.List;

/**
 * Documents with title and type; a row opens the document's detail.
 */
public class DocumentsWidgetListAdapter extends QMWidgetListAdapter<QMDocument> {

    public DocumentsWidgetListAdapter(QMQuickEvent quickEvent, Context context, int resource, int textViewResourceId,
                                      List<QMDocument> documents, QMStyleSheet styleSheet) {
        super(quickEvent, context, resource, textViewResourceId, documents, styleSheet);
    }

    @Override
    protected QMWidget createWidget(final QMDocument document) {
        QMSmartTextBlockWidget widget = new QMSmartTextBlockWidget(getContext(), mQuickEvent.getQMContext(), mStyleSheet,
                mQuickEvent.getQPicContext(), "DocumentRow");
        QMPresentationWidgetDataMapper mapper = new QMPresentationWidgetDataMapper(mStyleSheet);
        mapper.setTextView1Data(document.getTitle());
        mapper.setTextView1ContentDescription("DocumentRow_Title_TextView");
        mapper.setTextView2Data(document.getType());
        mapper.setTextView2ContentDescription("DocumentRow_Type_TextView");
        widget.setDataMapper(mapper);
        // The resource is stored on the widget before any view exists, and QMWidget.setupView
        // applies it once the list hands over the inflated view.
        widget.setBackgroundResource(widget.getActionBackgroundDrawableResource());
        widget.setItemClick(new QMWidgetAction<QMWidget>(getContext(), widget) {
            @Override
            public void click(View view, QMWidget widget) {
                // The component is looked up by name on every tap instead of being held. Anything
                // thrown here or by startActivity is caught and logged by QMWidgetAction.onClick.
                QMDocumentsComponent documents = (QMDocumentsComponent) mQuickEvent.getQMComponentsByName()
                        .get(QMDocumentsComponent.getComponentName());
                // Uses the document captured from createWidget and the action's own context, which
                // is the adapter's context passed to the action's constructor.
                mContext.startActivity(documents.getDetailIntent(mContext, document));
            }
        });
        return widget;
    }
}
