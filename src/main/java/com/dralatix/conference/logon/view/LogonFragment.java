/*
 * Drives the logon form, whose sections come from the helper the component supplies and which is
 * attached in initData. A submit first checks connectivity, shows a progress dialog and hands the
 * credentials to the component. The answer is moved to the UI thread, where onLogOnDone closes the
 * dialog and then either leaves the screen or shows the error and refocuses the form. initData
 * must run before any action, because it sets the component that every action uses.
 */
package com.dralatix.conference.logon.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dralatix.conference.logon.QMLogonComponent;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.qmactivity.QMInterface;
import com.dralatix.qmactivity.QMProgressDialogFragment;
import com.dralatix.qmactivity.detailwidget.QMDetailsViewFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;

/**
 * The logon form (sections from the component's LogonFragmentHelper). A login goes back with
 * RESULT_OK, or on to the password change screen when the server asks for a new password.
 */
public class LogonFragment extends QMDetailsViewFragment {

    private QMLogonComponent mLogonComponent;
    private QMProgressDialogFragment mProgressDialog;

    @Override
    protected void initData() {
        super.initData();
        // qmComponent must be the logon component; any other type fails here with a
        // ClassCastException.
        mLogonComponent = (QMLogonComponent) qmComponent;
        mDetailViewFragmentHelper = mLogonComponent.getDetailFragmentInterface();
        mDetailViewFragmentHelper.attachFragment(this);
    }

    public void submitLogonInfo(final String username, String password) {
        // When offline, the method returns before either the dialog or the request is started.
        if (!ActivityUtility.isOnlineForAction(mContext)) {
            return;
        }
        mProgressDialog = QMProgressDialogFragment.newInstance("", true);
        // Kept in a field so that onLogOnDone can dismiss it when the answer arrives.
        mProgressDialog.show(getChildFragmentManager(), QMProgressDialogFragment.TAG);
        // promptNewUser is false and no progress callback is given. The answer may arrive off the
        // UI thread, so it is posted back to the UI thread before any view is touched.
        mLogonComponent.logOn(new QMCallback<Boolean>() {
            @Override
            public void done(final Boolean success, final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLogOnDone(success, e, username);
                    }
                });
            }
        }, username, password, false, null);
    }

    private void onLogOnDone(boolean success, Exception e, String username) {
        // dismissAllowingStateLoss lets the dialog close even if the fragment's state was saved
        // while the request was running.
        mProgressDialog.dismissAllowingStateLoss();
        Activity activity = getActivity();
        if (success) {
            // The user manager's flag is read after the log on completes. If the server demands a
            // new password, the user goes to the change screen, with the username passed as
            // loginUsername.
            if (qmQuickEvent.getQMUserManager().getNeedChangePassword()) {
                Intent intent = mLogonComponent.getPasswordChangeIntent(mContext);
                intent.putExtra("loginUsername", username);
                // The change screen answers the screen that asked for the login, in place of this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
            } else {
                activity.setResult(Activity.RESULT_OK);
            }
            // The activity finishes in both success branches, so the logon screen does not stay on
            // the back stack.
            activity.finish();
        } else {
            // A failure without a server reply (an unreadable answer) gets the general message.
            String message = e instanceof NetworkManagerException ? ((NetworkManagerException) e).getErrorMessage()
                    : localer.getString(L.ALERT_ERROR_MESSAGE);
            new AlertDialog.Builder(mContext)
                    .setTitle(localer.getString(L.LABEL_LOGIN))
                    .setMessage(message)
                    .setPositiveButton(localer.getString(L.BUTTON_OK), null)
                    .show();
            ((LogonFragmentHelper) mDetailViewFragmentHelper).refocus();
        }
    }

    public void cancelLogin() {
        getActivity().finish();
    }

    public void createPassword() {
        openPasswordRequest(QMLogonComponent.CREATE_PASSWORD);
    }

    public void changePassword() {
        openPasswordRequest(QMLogonComponent.RESET_PASSWORD);
    }

    /**
     * Both password actions open the same request screen; only the passwordRequestType extra tells
     * PasswordRequestFragment whether the request is a reset or a new password.
     */
    private void openPasswordRequest(int requestType) {
        Intent intent = mLogonComponent.getPasswordRequestIntent(mContext);
        intent.putExtra("passwordRequestType", requestType);
        startActivity(intent);
    }

    public boolean isMultiEvent() {
        // Requires the hosting activity to implement QMInterface.
        return ((QMInterface) getActivity()).getMultiEventManager().isMultiEvent();
    }
}
