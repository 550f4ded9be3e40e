/*
 * Immutable bus event posted once per download, from its thread; subscribers tell a cancel from a
 * failure by isSuccess being false with a null exception.
 */
package com.dralatix.core.tools.download.event;

/**
 * Posted on the bus when the download with this tag ends: saved, cancelled (not a success, no
 * exception) or failed (the exception).
 */
public class QMOnFileDownloadCompleteEvent {

    public final String tag;
    public final boolean isSuccess;
    public final Exception exception;

    public QMOnFileDownloadCompleteEvent(String tag, boolean isSuccess, Exception exception) {
        this.tag = tag;
        this.isSuccess = isSuccess;
        this.exception = exception;
    }
}
