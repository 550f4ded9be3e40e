/*
 * Immutable bus event from the download thread; the percentage starts at 0 and reaches 100 only
 * when the length is known.
 */
package com.dralatix.core.tools.download.event;

/**
 * Posted on the bus while the download with this tag runs: the share of the file received so far.
 */
public class QMOnFileDownloadProgressUpdateEvent {

    public final String tag;
    public final int percentage;

    public QMOnFileDownloadProgressUpdateEvent(String tag, int percentage) {
        this.tag = tag;
        this.percentage = percentage;
    }
}
