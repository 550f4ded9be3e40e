/*
 * Callback contract between a document detail's download row and the code that handles its two
 * actions.
 */
package com.dralatix.conference.documents.view.details;

/**
 * The document detail's download row calls back through this: view (download and open) and cancel.
 */
public interface DocumentDownloadActionListener {

    void onViewDocumentDownloadClick();

    void onCancelDownloadClick();
}
