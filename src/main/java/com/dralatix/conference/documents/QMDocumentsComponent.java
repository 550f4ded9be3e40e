/*
 * Registers as the "Documents" component: setup builds the document DAO from the event, and a
 * document's detail intent opens DocumentDetailsFragmentActivity.
 */
package com.dralatix.conference.documents;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.documents.view.details.DocumentDetailsFragmentActivity;
import com.dralatix.core.dagger.Injector;
import com.dralatix.core.database.QMObject;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The event's documents; a document's detail is the document detail screen.
 */
public class QMDocumentsComponent extends QMComponentBase {

    private DocumentDAO mDocumentDAO;

    public QMDocumentsComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "Documents";
    }

    @Override
    public void setup(Context context) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        // Built in setup, not in the constructor, so getDocumentDAO returns null until setup has
        // run.
        mDocumentDAO = new DocumentDAO(quickEvent.getQMContext(), quickEvent.getQMEventLocaleManager(), quickEvent.getDatabaseManager());
    }

    public DocumentDAO getDocumentDAO() {
        return mDocumentDAO;
    }

    /**
     * The document detail screen for the document (extras "ID": its _id, "component_id",
     * "snapEventAppId").
     */
    @Override
    public Intent getDetailIntent(Context context, QMObject document) {
        // putComponentExtras adds the component's own extras, and the document's row _id is added
        // so the detail screen can load it.
        return putComponentExtras(new Intent(context, DocumentDetailsFragmentActivity.class))
                .putExtra("ID", document.getId());
    }
}
