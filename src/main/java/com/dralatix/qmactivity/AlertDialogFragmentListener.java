/*
 * Callback contract for QMAlertDialogFragment buttons; the request code is the dialogId given to
 * newInstance.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;

/**
 * Receives the button taps of a QMAlertDialogFragment, with the dialog's id and extras.
 */
public interface AlertDialogFragmentListener {
    void onPositiveButtonClicked(int requestCode, Bundle extras);

    void onNegativeButtonClicked(int requestCode, Bundle extras);
}
