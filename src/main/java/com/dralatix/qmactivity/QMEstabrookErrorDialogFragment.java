/*
 * Builds the application-error alert with a given message and a single OK button.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;

import com.dralatix.quickstart.localization.L;

/**
 * The error alert of an invalid app state: the message with an OK button.
 */
public class QMEstabrookErrorDialogFragment extends QMAlertDialogFragment {

    public static QMEstabrookErrorDialogFragment newInstance(int dialogId, Bundle extras, String message) {
        QMEstabrookErrorDialogFragment fragment = new QMEstabrookErrorDialogFragment();
        // Takes the arguments built by the base factory (localised title, message, OK and no
        // second button), so the instance shown is of this subclass.
        fragment.setArguments(QMAlertDialogFragment.newInstance(dialogId, extras,
                L.getString(L.ALERT_APPLICATION_ERROR), message, L.getString(L.BUTTON_OK), null).getArguments());
        return fragment;
    }
}
