package com.dralatix.conference.mydocuments;

import android.content.Context;

import com.dralatix.conference.documents.model.QMDocument;
import com.dralatix.conference.mydocuments.dao.MyDocumentDAO;
import com.dralatix.core.dagger.Injector;
import com.dralatix.quickstart.configuration.QMComponentBase;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * The documents the user keeps (no screen of its own); the document detail adds and removes them.
 */
public class QMMyDocumentsComponent extends QMComponentBase {

    private MyDocumentDAO mMyDocumentDAO;

    public QMMyDocumentsComponent(Context context, QMQuickEvent quickEvent, Injector injector) {
        super(context, quickEvent, injector);
    }

    public static String getComponentName() {
        return "MyDocuments";
    }

    @Override
    public void setup(Context context) {
        QMQuickEvent quickEvent = getQMQuickEvent();
        mMyDocumentDAO = new MyDocumentDAO(quickEvent.getQMContext(), quickEvent.getDatabaseManager());
    }

    public MyDocumentDAO getMyDocumentDAO() {
        return mMyDocumentDAO;
    }

    public void addToMyDocuments(QMDocument document, String attendeeId) {
        mMyDocumentDAO.addMyDocument(attendeeId, document.getTableName(), document.getObjectId());
    }

    public void removeFromMyDocuments(QMDocument document, String attendeeId) {
        mMyDocumentDAO.removeMyDocument(attendeeId, document.getTableName(), document.getObjectId());
    }
}
