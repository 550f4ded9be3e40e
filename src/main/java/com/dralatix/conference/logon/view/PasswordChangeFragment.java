/*
 * Hosts the password-change form. initData takes its helper from the logon component, attaches
 * itself, and passes on the username from the "loginUsername" argument. onSubmitNewPassword shows
 * a progress dialog and calls the component's changePassword with a callback. That callback hides
 * the dialog and then either records the change and shows a success dialog, or shows a failure
 * dialog with a localized message. The OK button of both dialogs hides the keyboard and requests a
 * return to the previous state.
 */
package com.dralatix.conference.logon.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.conference.logon.QMLogonComponent;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMProgressDialogFragment;
import com.dralatix.qmactivity.detailwidget.QMDetailViewFragmentHelper;
import com.dralatix.qmactivity.detailwidget.QMDetailsViewFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class PasswordChangeFragment extends QMDetailsViewFragment {

	public static final String TAG = PasswordChangeFragment.class.getName();
	private QMProgressDialogFragment qmProgressDialogFragment;
	private QMLogonComponent mLogonComponent;

	public static PasswordChangeFragment newInstance(Bundle extras) {
		PasswordChangeFragment frag = new PasswordChangeFragment();
		frag.setArguments(extras);
		return frag;
	}
		
	@Override
	protected void initData() {
		super.initData();
		
		// qmComponent must be a QMLogonComponent, or this cast throws.
		mLogonComponent = (QMLogonComponent) qmComponent;
		String username = getArguments().getString("loginUsername");
		// Exceptions from fetching, attaching or casting the helper are only logged. A helper that
		// is still null is then turned into an IllegalArgumentException by the check below.
		try {
			mDetailViewFragmentHelper = mLogonComponent.getPasswordChangeFragmentHelper();
			mDetailViewFragmentHelper.attachFragment(this);
			
			((PasswordChangeFragmentHelper)mDetailViewFragmentHelper).setUsername(username);
			
		} catch (Exception e) {
			QL.with(qmContext, this).e("Exception during onCreate()", e);
		}
		if (mDetailViewFragmentHelper == null) 
			throw new IllegalArgumentException(QMDetailViewFragmentHelper.class.getSimpleName() +
					" must be provided by the " + QMComponent.class.getSimpleName());
		
	}

	/**
	 * Sets each menu item's visibility from getMenuItemIsVisible.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Visibility is applied item by item by id, so any item the menu holds can be hidden.
		for (int i=0 ; i < menu.size() ; i ++) {
			MenuItem item = menu.getItem(i);
			int itemId = item.getItemId();
			item.setVisible(getMenuItemIsVisible(itemId));
		}
	}

	public void onSubmitNewPassword(String newPassword) {
		// When the online check fails, nothing is shown and no request is made.
		if(ActivityUtility.isOnlineForAction(mContext)) {
			showProgressDialog(true);
			mLogonComponent.changePassword(updateUICallback(), newPassword);
		}
	}
	
	private QMCallback<Boolean> updateUICallback() {
		return new QMCallback<Boolean>() {

			@Override
			public void done(Boolean success, final Exception e) {
				// The progress dialog is removed first on both outcomes.
				showProgressDialog(false);
				if (success) {
					reportAnalytics("success:primary", qmQuickEvent.getQMUserManager().getUserAttendeeId());
					qmQuickEvent.getQMUserManager().setNeedChangePassword(false);
					
					//set a result code that indicates the password has been changed.
					getActivity().setResult(Activity.RESULT_OK);
					
					//mark the user as having logged in once
					QMLogonComponent logonComponent = qmQuickEvent.getQMUserManager().getLogOnComponent();
					logonComponent.setHasLoggedInOnce(true);
					
					// The success dialog is posted with runOnUiThread, like the failure dialog
					// below.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showPasswordUpdateSuccessDialog();
						}
					});
				} else {
					reportAnalytics("failure:primary");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The failure exception is read as a NetworkManagerException to get
							// its error message.
							NetworkManagerException ne = (NetworkManagerException)e;
							showPasswordUpdateFailureDialog(ne.getErrorMessage());
						}
					});
				}
			}
		};
	}
	
	protected void showProgressDialog(boolean show) {
		if (show) {
			// The dialog is kept in a field so the hide branch can remove that same instance.
			// Hiding does nothing if none was shown.
			qmProgressDialogFragment = QMProgressDialogFragment.newInstance("", true);
			qmProgressDialogFragment.show(getChildFragmentManager(), QMProgressDialogFragment.TAG);
		} else {
			if(qmProgressDialogFragment != null) {
				getChildFragmentManager().beginTransaction().remove(qmProgressDialogFragment).commit();
			}
		}
	}
	
	/**
	 * Unlike the other dialogs, OK here only hides the keyboard and leaves the user on the form.
	 */
	protected void showInvalidPasswordDialog() {
		
		new AlertDialog.Builder(mContext)
		.setTitle(localer.getString(L.ALERT_PASSWORD_RULE_TITLE))
		.setMessage(localer.getString(L.ALERT_PASSWORD_RULE_FAILURE_MESSAGE))
		.setPositiveButton(localer.getString(L.BUTTON_OK), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				hideKeyboard();
			}
		})
		.show();
		
		
		
		
	}
	
	protected void showPasswordUpdateSuccessDialog() {
		new AlertDialog.Builder(mContext)
		.setTitle(localer.getString(L.ALERT_PASSWORD_UPDATED_TITLE))
		.setMessage(localer.getString(L.ALERT_PASSWORD_UPDATED_MESSAGE))
		.setPositiveButton(localer.getString(L.BUTTON_OK), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				hideKeyboard();
				requestReturnToPreviousState();
			}
		})
		.show();
	}
	
	protected void showPasswordUpdateFailureDialog(String message) {

		// Only these two exact messages are swapped for localized text. For example, "Invalid
		// password" becomes the ALERT_INVALID_PASSWORD_MESSAGE string, and any other message is
		// shown as received.
		if("Application error".equals(message)){
			message = L.getString(L.ALERT_APPLICATION_ERROR);
		} else if("Invalid password".equals(message)){
			message = L.getString(L.ALERT_INVALID_PASSWORD_MESSAGE);
		}
		
		new AlertDialog.Builder(mContext)
		.setTitle(localer.getString(L.ALERT_PASSWORD_RULE_TITLE))
		.setMessage(message)
		.setPositiveButton(localer.getString(L.BUTTON_OK), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				hideKeyboard();
				requestReturnToPreviousState();
			}
		})
		.show();
	}
	
	/**
	 * Does nothing when the fragment is not attached to an activity.
	 */
	protected void hideKeyboard() {
		Activity activity = getActivity();
		if(activity != null) {
			View view = activity.getCurrentFocus();
			TextUtility.hideKeyboardFromTextView(view);
		}
	}
	
}
