/*
 * Listens on the event bus for invalid-state events that concern its own app id or no app at all.
 * For each one it builds the error dialog and has the host launch it on the UI thread.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;

import com.dralatix.core.QMContext;
import com.dralatix.core.conference.update.eventReceiver.QMEventBusReceiverBase;
import com.dralatix.qmactivity.events.QMInvalidStateEvent;
import com.squareup.otto.Subscribe;

/**
 * Shows the error dialog for an invalid-state event of the screen's event.
 */
public class QMInvalidStateEventListenerImpl extends QMEventBusReceiverBase {

    /**
     * Dialog id passed to the error dialog's factory so this dialog can be told apart.
     */
    public static final int DIALOG_INVALID_STATE = 3101;

    private final QMContext mQMContext;
    private final QMFragmentManager mQMFragmentManager;

    public QMInvalidStateEventListenerImpl(QMContext qmContext, QMFragmentManager qmFragmentManager) {
        mQMContext = qmContext;
        mQMFragmentManager = qmFragmentManager;
    }

    @Subscribe
    public void onInvalidState(QMInvalidStateEvent event) {
        // An event with no context applies to every listener, and one from a different app id is
        // ignored.
        if (event.qmContext != null && !mQMContext.getAppId().equals(event.qmContext.getAppId())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("snapEventAppId", mQMContext.getAppId());
        final QMEstabrookErrorDialogFragment dialog = QMEstabrookErrorDialogFragment.newInstance(DIALOG_INVALID_STATE, bundle, event.message);
        // The dialog is built here and launched on the UI thread under the tag "InvalidState".
        mQMFragmentManager.runOnActivityUiThread(new Runnable() {
            @Override
            public void run() {
                mQMFragmentManager.launchDialog(dialog, "InvalidState");
            }
        });
    }
}
