/*
 * newInstance stores everything in the fragment's arguments, onCreateDialog builds the AlertDialog
 * from them, and each tap looks up its listener. Because the arguments survive recreation, the
 * dialog is rebuilt the same way after a rotation.
 */
package com.dralatix.qmactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * An alert with up to two buttons. Taps go to the target fragment when it listens, else to the
 * activity, with the dialog's id and extras.
 */
public class QMAlertDialogFragment extends DialogFragment {

    /**
     * The class's full name, a stable string to use as a fragment tag.
     */
    public static final String TAG = QMAlertDialogFragment.class.getName();

    public static QMAlertDialogFragment newInstance(int dialogId, Bundle extras, String title, String message,
                                                    String positiveText, String negativeText) {
        QMAlertDialogFragment fragment = new QMAlertDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("dialogId", dialogId);
        // extras may be null; it is handed back to the listener unchanged.
        arguments.putBundle("extras", extras);
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putString("positive", positiveText);
        arguments.putString("negative", negativeText);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // getInt gives 0 when the key is missing.
        final int dialogId = arguments.getInt("dialogId");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(arguments.getString("title"))
                .setMessage(arguments.getString("message"));
        // A null text leaves that button out, so passing null for both texts shows an alert with
        // no buttons.
        if (arguments.getString("positive") != null) {
            builder.setPositiveButton(arguments.getString("positive"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Looked up at tap time, not when the dialog is built, so after recreation the
                    // new activity or target receives the tap; with no listener, the tap only
                    // closes the dialog.
                    AlertDialogFragmentListener listener = getListener();
                    if (listener != null) {
                        listener.onPositiveButtonClicked(dialogId, arguments.getBundle("extras"));
                    }
                }
            });
        }
        if (arguments.getString("negative") != null) {
            builder.setNegativeButton(arguments.getString("negative"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialogFragmentListener listener = getListener();
                    if (listener != null) {
                        listener.onNegativeButtonClicked(dialogId, arguments.getBundle("extras"));
                    }
                }
            });
        }
        return builder.create();
    }

    private AlertDialogFragmentListener getListener() {
        // A listening target fragment wins over the activity, even when the activity listens too.
        if (getTargetFragment() instanceof AlertDialogFragmentListener) {
            return (AlertDialogFragmentListener) getTargetFragment();
        }
        return getActivity() instanceof AlertDialogFragmentListener ? (AlertDialogFragmentListener) getActivity() : null;
    }
}
