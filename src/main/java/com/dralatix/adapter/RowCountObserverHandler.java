/*
 * Moves row counts from any thread, such as a filter's, to its observer on the main thread by
 * sending them as messages.
 */
package com.dralatix.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a row count to its observer on the UI thread.
 */
public class RowCountObserverHandler extends Handler {

    private final RowCountObserver mObserver;

    public RowCountObserverHandler(RowCountObserver observer) {
        super(Looper.getMainLooper());
        mObserver = observer;
    }

    public void updateRowCount(int rowCount) {
        // The count travels in arg1; handleMessage ignores the what code 0.
        sendMessage(obtainMessage(0, rowCount, 0));
    }

    @Override
    public void handleMessage(Message msg) {
        mObserver.onRowCountUpdated(msg.arg1);
    }
}
