/*
 * Runs the password request form. initData takes the logon component from the user manager and
 * attaches that component's password request helper. A submit checks connectivity, reads the
 * request type from the arguments, shows the loading bar and hands the address to the component.
 * The answer is moved to the UI thread: success shows a sent toast and goes back, while failure
 * shows the server's message in a dialog.
 */
package com.dralatix.conference.logon.view;

import android.app.AlertDialog;

import com.dralatix.conference.logon.QMLogonComponent;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.qmactivity.detailwidget.QMDetailsViewFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;

/**
 * The password request form: sends the email address for a new password (argument
 * "passwordRequestType" CREATE_PASSWORD) or a reset (RESET_PASSWORD).
 */
public class PasswordRequestFragment extends QMDetailsViewFragment {

    private QMLogonComponent mLogonComponent;

    @Override
    protected void initData() {
        super.initData();
        mLogonComponent = qmQuickEvent.getQMUserManager().getLogOnComponent();
        mDetailViewFragmentHelper = mLogonComponent.getPasswordRequestFragmentHelper();
        mDetailViewFragmentHelper.attachFragment(this);
    }

    public void submitEmailAddress(String email) {
        if (!ActivityUtility.isOnlineForAction(mContext)) {
            return;
        }
        // Missing arguments, or any type other than RESET_PASSWORD, count as a create request; for
        // example, a fragment opened with no extras sends isReset false.
        boolean isReset = getArguments() != null && getArguments().getInt("passwordRequestType") == QMLogonComponent.RESET_PASSWORD;
        setLoadingProgressBarVisible(true);
        mLogonComponent.requestPassword(new QMCallback<Boolean>() {
            @Override
            public void done(final Boolean success, final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onRequestDone(success, e);
                    }
                });
            }
        }, email, isReset);
    }

    private void onRequestDone(boolean success, Exception e) {
        // The loading bar is hidden before either branch, so it never stays visible after an
        // answer.
        setLoadingProgressBarVisible(false);
        if (success) {
            ActivityUtility.showSmartToastMessage(mContext, localer.getString(L.LABEL_SENT));
            requestReturnToPreviousState();
        } else {
            new AlertDialog.Builder(mContext)
                    .setTitle(localer.getString(L.ALERT_PASSWORD_RULE_TITLE))
                    .setMessage(((NetworkManagerException) e).getErrorMessage())
                    .setPositiveButton(localer.getString(L.BUTTON_OK), null)
                    .show();
        }
    }
}
