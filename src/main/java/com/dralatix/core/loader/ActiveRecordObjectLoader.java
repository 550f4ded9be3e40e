/*
 * Caches one result per loader and ties reloads to database writes. onStartLoading registers the
 * bus listener once, then redelivers or loads. The listener runs on whichever thread posted the
 * event, asks the observer, and posts onContentChanged to the handler. deliverResult swaps mData
 * and releases the value it replaced, and onReset unregisters and releases what is kept;
 * mRegistered keeps each register paired with one unregister.
 */
package com.dralatix.core.loader;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.events.OnDBTableDataChangedEvent;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.core.tools.log.QL;
import com.squareup.otto.Subscribe;

/**
 * Loads data off the UI thread and keeps it until the next load. While started it listens for
 * database changes on the event bus: a change its LoaderContentObserver answers true for reloads
 * (through the handler, on the UI thread). Data it replaces is released by releaseData.
 */
public abstract class ActiveRecordObjectLoader<T> extends AsyncTaskLoader<T> {

    /**
     * Decides whether a table change concerns the loaded data.
     */
    public interface LoaderContentObserver {
        boolean hasContentBeenUpdated(OnDBTableDataChangedEvent event);
    }

    protected final QMContext mQMContext;
    private final Handler mHandler;
    /**
     * Null means bus events never trigger a reload; it can be set at any time, because the
     * listener reads it on each event.
     */
    private LoaderContentObserver mContentObserver;
    private T mData;
    private boolean mRegistered;

    // Otto finds @Subscribe methods on the registered object's own class only.
    private final Object mBusListener = new Object() {
        @Subscribe
        public void onDBTableDataChanged(OnDBTableDataChangedEvent event) {
            if (mContentObserver != null && mContentObserver.hasContentBeenUpdated(event)) {
                // The bus delivers on the posting thread, so the reload request is moved to the
                // handler's thread before it touches the loader.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        QL.with(mQMContext, ActiveRecordObjectLoader.this).d("Reloading after a change of " + event.tableName);
                        onContentChanged();
                    }
                });
            }
        }
    };

    public ActiveRecordObjectLoader(Context context, QMContext qmContext, Handler handler) {
        super(context);
        mQMContext = qmContext;
        mHandler = handler;
    }

    public void setLoaderContentObserver(LoaderContentObserver observer) {
        mContentObserver = observer;
    }

    /**
     * Frees data that is no longer delivered (a cursor is closed).
     */
    protected void releaseData(T data) {
    }

    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            releaseData(data);
            return;
        }
        // The old value is released only after the new one is delivered, so the UI never holds a
        // released cursor; the identity check keeps a redelivered mData, as onStartLoading sends,
        // from being released.
        T old = mData;
        mData = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != null && old != data) {
            releaseData(old);
        }
    }

    @Override
    protected void onStartLoading() {
        if (!mRegistered) {
            QMEventBus.getInstance().register(mBusListener);
            mRegistered = true;
        }
        if (mData != null) {
            deliverResult(mData);
        }
        // takeContentChanged is true when a change arrived while the loader was stopped, so that
        // reload waits until the loader starts again.
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(T data) {
        if (data != null) {
            releaseData(data);
        }
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (mRegistered) {
            QMEventBus.getInstance().unregister(mBusListener);
            mRegistered = false;
        }
        if (mData != null) {
            releaseData(mData);
        }
        mData = null;
    }
}
