/*
 * Shows a progress dialog that cannot be cancelled. Its message and mode are kept in the fragment
 * arguments, so a recreated dialog gets them back.
 */
package com.dralatix.qmactivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A spinner with a message while work is under way.
 */
public class QMProgressDialogFragment extends DialogFragment {

    /**
     * Class-name tag for adding the dialog to the fragment manager and finding it there.
     */
    public static final String TAG = QMProgressDialogFragment.class.getName();

    public static QMProgressDialogFragment newInstance(String message, boolean indeterminate) {
        QMProgressDialogFragment fragment = new QMProgressDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        arguments.putBoolean("indeterminate", indeterminate);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments().getString("message"));
        dialog.setIndeterminate(getArguments().getBoolean("indeterminate"));
        // Set on the fragment, not on the dialog, so neither Back nor a tap outside dismisses it;
        // the caller must dismiss it.
        setCancelable(false);
        return dialog;
    }
}
