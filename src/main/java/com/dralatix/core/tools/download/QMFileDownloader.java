/*
 * Runs each download on a new thread: downloadFile registers a cancel flag under the tag, download
 * streams the body to the file and reports progress, and the thread then reports the end to the
 * bus and the callback. cancelDownloadFile only sets the flag, which the loop checks before its
 * next read. Events and the callback run on the download thread.
 */
package com.dralatix.core.tools.download;

import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.core.tools.download.event.QMOnFileDownloadCompleteEvent;
import com.dralatix.core.tools.download.event.QMOnFileDownloadProgressUpdateEvent;
import com.dralatix.quickstart.configuration.QMCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads files over HTTP, each on its own thread and known by a tag: progress and completion
 * go to the bus (QMOnFileDownload*Event), the saved file or the exception to the callback.
 */
public class QMFileDownloader {

    /** The cancel flag of each running download, by tag. */
    private final Map<String, AtomicBoolean> mDownloads = new ConcurrentHashMap<String, AtomicBoolean>();

    public void downloadFile(final QMCallback<File> callback, final String url, final String path, final String tag) {
        final AtomicBoolean cancelled = new AtomicBoolean();
        // The flag is stored before the thread starts, so a cancel right after this call is seen;
        // a reused tag replaces the older flag, so a cancel reaches only the newest download.
        mDownloads.put(tag, cancelled);
        new Thread(new Runnable() {
            public void run() {
                File file = new File(path);
                try {
                    if (download(url, file, tag, cancelled)) {
                        QMEventBus.getInstance().post(new QMOnFileDownloadCompleteEvent(tag, true, null));
                        callback.done(file, null);
                    } else {
                        // When cancelled, the partial file is deleted and the callback gets an
                        // IOException, while the event carries no exception.
                        file.delete();
                        QMEventBus.getInstance().post(new QMOnFileDownloadCompleteEvent(tag, false, null));
                        callback.done(null, new IOException("Download cancelled: " + url));
                    }
                } catch (IOException e) {
                    file.delete();
                    QMEventBus.getInstance().post(new QMOnFileDownloadCompleteEvent(tag, false, e));
                    callback.done(null, e);
                } finally {
                    // Removes the entry only if it is still this download's flag, so a newer
                    // download under the same tag stays cancellable.
                    mDownloads.remove(tag, cancelled);
                }
            }
        }).start();
    }

    /**
     * Stops the download with the tag; it removes its partial file and reports no success.
     */
    public void cancelDownloadFile(String tag) {
        AtomicBoolean cancelled = mDownloads.get(tag);
        // An unknown or finished tag does nothing.
        if (cancelled != null) {
            cancelled.set(true);
        }
    }

    /**
     * Saves the URL's body to the file; false when cancelled before the end.
     */
    private boolean download(String url, File file, String tag, AtomicBoolean cancelled) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A non-200 status fails before the file is opened, so no file is left behind.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // This is -1 when the server sends no length and 0 for an empty body; in both cases
            // only the 0 progress event is posted.
            long length = connection.getContentLength();
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                QMEventBus.getInstance().post(new QMOnFileDownloadProgressUpdateEvent(tag, 0));
                byte[] buffer = new byte[8192];
                long received = 0;
                int count;
                while (!cancelled.get() && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    received += count;
                    if (length > 0) {
                        // The long product avoids int overflow: 2500 of 10000 bytes gives 25, and
                        // the last chunk gives 100.
                        QMEventBus.getInstance().post(new QMOnFileDownloadProgressUpdateEvent(tag, (int) (received * 100 / length)));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Checked again because a cancel that comes after the last read still makes the
            // download count as cancelled.
            return !cancelled.get();
        } finally {
            connection.disconnect();
        }
    }
}
