/*
 * Builds the logon screen as a list of widget sections: event logo, username and password fields,
 * a logon button with an optional cancel button, optional create/reset password links, and
 * optional instruction text. attachFragment must run before getWidgetSections, because building
 * the button section reads the attached LogonFragment. getWidgetSections stores the context and
 * style sheet in fields that every add* builder reads, so the builders only work after it has set
 * them. Both text fields share one enabling rule for the logon button. The button and the password
 * field's GO key both lead to submitLogonInfo, which hands the typed values to the fragment.
 */
package com.dralatix.conference.logon.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.conference.logon.QMLogonComponent;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMObject;
import com.dralatix.core.tools.file.QMFileManager;
import com.dralatix.core.tools.file.QMFileManagerCore;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.detailwidget.QMDetailViewFragmentHelper;
import com.dralatix.qmactivity.detailwidget.action.QMWidgetAction;
import com.dralatix.qmactivity.detailwidget.datamapper.QMButtonWidgetDataMapper;
import com.dralatix.qmactivity.detailwidget.datamapper.QMEditTextDataMapper;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSection;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSectionInterface;
import com.dralatix.qmactivity.detailwidget.widget.QMButtonWidget;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmactivity.detailwidget.widget.button.QMLogonButtonWidget;
import com.dralatix.qmactivity.detailwidget.widget.button.QMLogonCancelButtonWidget;
import com.dralatix.qmactivity.detailwidget.widget.input.QMEditTextWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.QMLargeImageWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.utility.DrawableUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * Builds the widget sections of the logon view.
 */
public class LogonFragmentHelper extends QMDetailViewFragmentHelper {
	/**
	 * Kept as fields so the text watchers, submitLogonInfo and refocus can read and change these
	 * widgets after the sections are built.
	 */
	private QMEditTextWidget mUsernameWidget;
	private QMEditTextWidget mPasswordWidget;
	private QMButtonWidget mLogonButtonWidget;
	/**
	 * Set by getWidgetSections and null before it runs; every add* builder depends on it.
	 */
	private Context mContext;
	private QMQuickEvent mQuickEvent;
	private QMContext mQMContext;
	private Localer mLocaler;
	/**
	 * Replaced with a new list on each getWidgetSections call, so rebuilding does not append to
	 * earlier sections.
	 */
	private ArrayList<QMWidgetSectionInterface> mSections;
	private QMStyleSheet mStyleSheet;
	private LogonFragment mLogonFragment;
	private QMLogonComponent mLogonComponent;

	/**
	 * The QMContext and Localer are read from the quick event once here, so qmQuickEvent must not
	 * be null.
	 */
	public LogonFragmentHelper(QMQuickEvent qmQuickEvent, QMLogonComponent logonComponent) {
		mQuickEvent = qmQuickEvent;
		mQMContext = mQuickEvent.getQMContext();
		mLocaler = qmQuickEvent.getLocaler();
		mLogonComponent = logonComponent;
	}

	@Override
	public void attachFragment(QMFragment fragment) {
		super.attachFragment(fragment);
		// The attached fragment must be a LogonFragment, or this cast throws ClassCastException.
		mLogonFragment = (LogonFragment) fragment;
	}

	@Override
	public ArrayList<QMWidgetSectionInterface> getWidgetSections(Context context, QMStyleSheet styleSheet,
			QMObject qmObject, FragmentManager fragmentManager) {
		mContext = context;
		mStyleSheet = styleSheet;

		// Section order is fixed: logo, credentials, buttons, then the optional password links and
		// instructions.
		mSections = new ArrayList<QMWidgetSectionInterface>();
		mSections.add(addEventLogoImage());
		mSections.add(addLogonInfo());

		mSections.add(addLogonCancelButton());
		if(mLogonComponent.getAllowPasswordReset()) {
			mSections.add(addPasswordReset());
		}
		// The instruction text is looked up here only to decide whether to add its section. When
		// the lookup yields an empty string, the section is left out. addHelpInstruction fetches
		// the label again for display.
		String instruction = mLocaler.getContainerString(L.LABEL_LOGON_INSTRUCTION, "");
		if (!TextUtility.isEmpty(instruction)) {
			mSections.add(addHelpInstruction());
		}

		return mSections;
	}

	/**
	 * Protected rather than private, so a subclass can supply a different logo section.
	 */
	protected QMWidgetSectionInterface addEventLogoImage() {
		QMWidgetSection section = new QMWidgetSection(mContext);

		// EventLogoImage
		QMLargeImageWidget widget = new QMLargeImageWidget(mContext, mQMContext, mStyleSheet, mQuickEvent.getQPicContext(), 0, mContext.getString(R.string.LOGIN_EVENT_LOGO_IMAGE));
		QMPresentationWidgetDataMapper dataMapper = new QMPresentationWidgetDataMapper(mStyleSheet);
		@SuppressWarnings("deprecation")
		Drawable mainLogo = DrawableUtility.getDrawable(mContext, "image_main_logo", mQuickEvent);
		String imageName = "image_main_logo.png";
		QMFileManager fileManager = new QMFileManagerCore(mContext);
		// The file path and the bundled drawable both use the base name image_main_logo. Both are
		// passed to the mapper, with the path resolved inside the Artifacts storage folder.
		String imagePath = fileManager.getFilePath(mQMContext, QMFileManager.LOCAL_STORAGE_FOLDER_TYPE.Artifacts, imageName);
		dataMapper.setImageView1(imagePath, mainLogo, mContext.getString(R.string.LOGIN_EVENT_LOGO_IMAGE), null);
		widget.setDataMapper(dataMapper);

		section.addWidget(widget);

		return section;
	}

	private QMWidgetSectionInterface addLogonInfo() {
		QMWidgetSection section = new QMWidgetSection(mContext);

		// username
		mUsernameWidget = new QMEditTextWidget(mContext, mQMContext, mStyleSheet, 0, mContext.getString(R.string.LOGIN_USERNAME_TEXT_BOX));
		QMEditTextDataMapper usernameDataMapper = new QMEditTextDataMapper(mContext.getString(R.string.LOGIN_USERNAME_TEXT_BOX), "", mLocaler.getString(L.LABEL_USERNAME), true);
		usernameDataMapper.setTextViewContentDescription(mContext.getString(R.string.LOGIN_USERNAME_TEXT_BOX));
		// The username field asks for focus when it is built, so typing starts there.
		usernameDataMapper.setTextShouldRequestFocus(true);
		// Email-address variation with suggestions turned off for the username keyboard.
		usernameDataMapper.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// NEXT on the keyboard moves the user on to the password field.
		usernameDataMapper.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// Each field gets its own watcher, but every watcher checks both fields.
		usernameDataMapper.setTextChangeListener(getTextChangeListener());
		mUsernameWidget.setDataMapper(usernameDataMapper);
		section.addWidget(mUsernameWidget);

		// password
		mPasswordWidget = new QMEditTextWidget(mContext, mQMContext, mStyleSheet, 0, mContext.getString(R.string.LOGIN_PASSWORD_TEXT_BOX));
		QMEditTextDataMapper passwordDataMapper = new QMEditTextDataMapper(mContext.getString(R.string.LOGIN_PASSWORD_TEXT_BOX), "", mLocaler.getString(L.LABEL_PASSWORD), true);
		passwordDataMapper.setTextViewContentDescription(mContext.getString(R.string.LOGIN_PASSWORD_TEXT_BOX));
		passwordDataMapper.setPasswordMasked(true);
		passwordDataMapper.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// GO on the password keyboard is handled by getOnEditorActionListener, which submits the
		// form.
		passwordDataMapper.setImeOptions(EditorInfo.IME_ACTION_GO);
		passwordDataMapper.setOnEditorActionListener(getOnEditorActionListener());
		passwordDataMapper.setTextChangeListener(getTextChangeListener());
		mPasswordWidget.setDataMapper(passwordDataMapper);
		section.addWidget(mPasswordWidget);

		return section;
	}

	private QMWidgetSectionInterface addLogonCancelButton() {
		QMWidgetSection section = new QMWidgetSection(mContext);

		mLogonButtonWidget = new QMLogonButtonWidget(mContext, mQMContext, mStyleSheet, mContext.getString(R.string.LOGIN_SUBMIT_BUTTON));
		QMButtonWidgetDataMapper logonButtonDataMapper = new QMButtonWidgetDataMapper(mLocaler.getString(L.BUTTON_LOGIN));
		mLogonButtonWidget.setDataMapper(logonButtonDataMapper);
		mLogonButtonWidget.setItemClick(getLogonButtonAction(mLogonButtonWidget));
		// The button starts disabled, and only the text watcher enables it.
		mLogonButtonWidget.setEnabled(false);
		section.addWidget(mLogonButtonWidget);

		// Cancel is offered when the fragment is multi-event or the login is not global. Reading
		// mLogonFragment here is why attachFragment must come first.
		if (mLogonFragment.isMultiEvent() || !mQuickEvent.isGlobalLogin()) {
			QMLogonCancelButtonWidget cancelButtonWidget = new QMLogonCancelButtonWidget(mContext, mQMContext, mStyleSheet, mContext.getString(R.string.LOGIN_CANCEL_BUTTON));
			QMButtonWidgetDataMapper cancelButtonDataMapper = new QMButtonWidgetDataMapper(mLocaler.getString(L.BUTTON_CANCEL));
			cancelButtonWidget.setDataMapper(cancelButtonDataMapper);
			cancelButtonWidget.setItemClick(getCancelButtonAction(cancelButtonWidget));

			section.addWidget(cancelButtonWidget);
		}
		return section;
	}
	
	private QMWidgetSectionInterface addPasswordReset() {
		QMWidgetSection section = new QMWidgetSection(mContext);
		
		// The create-password link appears only until the user has logged in once, while the reset
		// link is always added to this section.
		if(!mLogonComponent.getHasLoggedInOnce()){
		//create password link
			QMTextBlockWidget createPasswordButton = new QMTextBlockWidget(mContext, mQMContext, mStyleSheet, mLocaler.getString(L.BUTTON_CREATE_PASSWORD), mQuickEvent.getQPicContext(), mContext.getString(R.string.LOGIN_CREATE_PASSWORD_BUTTON));
			createPasswordButton.setItemClick(getCreatePasswordButtonAction(createPasswordButton));
			section.addWidget(createPasswordButton);
		}
		
		//reset password link
		QMTextBlockWidget resetPasswordButton = new QMTextBlockWidget(mContext, mQMContext, mStyleSheet, mLocaler.getString(L.BUTTON_UPDATE_PASSWORD), mQuickEvent.getQPicContext(), mContext.getString(R.string.LOGIN_FORGOT_PASSWORD_BUTTON));
		resetPasswordButton.setItemClick(getChangePasswordButtonAction(resetPasswordButton));
		section.addWidget(resetPasswordButton);
		
		return section;
	}

	private QMWidgetSectionInterface addHelpInstruction() {
		QMWidgetSection section = new QMWidgetSection(mContext);
		QMTextBlockWidget widget = new QMTextBlockWidget(mContext, mQMContext, mStyleSheet, mLocaler.getString(L.LABEL_LOGON_INSTRUCTION), mQuickEvent.getQPicContext(), mContext.getString(R.string.LOGIN_HELP_TEXT_BOX));
		section.addWidget(widget);
		return section;
	}

	/**
	 * Reached from the logon button and from the password field's GO key. The current field texts
	 * go to the fragment as they are.
	 */
	private void submitLogonInfo() {
		String username = mUsernameWidget.getText();
		String password = mPasswordWidget.getText();
		mLogonFragment.submitLogonInfo(username, password);
	}

	private QMWidgetAction<QMWidget> getLogonButtonAction(QMWidget qmWidget) {
		return new QMWidgetAction<QMWidget>(mContext, qmWidget) {
			@Override
			public void click(View view, QMWidget widget) throws Exception {
				submitLogonInfo();
			}
		};
	}

	private QMWidgetAction<QMWidget> getCancelButtonAction(QMWidget qmWidget) {
		return new QMWidgetAction<QMWidget>(mContext, qmWidget) {
			@Override
			public void click(View view, QMWidget widget) throws Exception {
				mLogonFragment.cancelLogin();
			}
		};
	}

	private QMWidgetAction<QMWidget> getCreatePasswordButtonAction(QMWidget qmWidget) {
		return new QMWidgetAction<QMWidget>(mContext, qmWidget) {
			@Override
			public void click(View view, QMWidget widget) throws Exception {
				mLogonFragment.createPassword();
			}
		};
	}
	
	private QMWidgetAction<QMWidget> getChangePasswordButtonAction(QMWidget qmWidget) {
		return new QMWidgetAction<QMWidget>(mContext, qmWidget) {
			@Override
			public void click(View view, QMWidget widget) throws Exception {
				mLogonFragment.changePassword();
			}
		};
	}

	private TextWatcher getTextChangeListener() {
		return new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled only while both fields are non-empty. For example,
				// username "a" with an empty password disables it, and typing one password
				// character enables it.
				mLogonButtonWidget.setEnabled(!TextUtility.isEmpty(mUsernameWidget.getText()) && !TextUtility.isEmpty(mPasswordWidget.getText()));
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}

	/**
	 * Clears the password, then focuses the password field if a username is present (for example
	 * after a failed attempt) or the username field otherwise.
	 */
	public void refocus() {
		mPasswordWidget.setText("");
		if(mUsernameWidget.getText().length() > 0) {
			mPasswordWidget.requestFocus();
		} else {
			mUsernameWidget.requestFocus();
		}
	}

	private TextView.OnEditorActionListener getOnEditorActionListener() {
		return new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only IME_ACTION_GO is consumed. Returning false for other actions leaves them to
				// the default editor handling.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_GO) {
					submitLogonInfo();
					handled = true;
				}
				return handled;
			}

		};
	}
}
