/*
 * Builds and runs a form that asks for an email address. getWidgetSections lays out an email
 * field, a send button, then an instruction text. Clicking send checks the entered text with
 * TextUtility.isEmailValid. A valid address goes to the hosting PasswordRequestFragment; otherwise
 * a localized invalid-email toast is shown. The instruction text switches between create and
 * update wording based on passwordRequestType in the fragment's arguments. Context and style sheet
 * are only set in getWidgetSections, so every add* method depends on it running first.
 */
package com.dralatix.conference.logon.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.conference.logon.QMLogonComponent;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMObject;
import com.dralatix.qmactivity.detailwidget.QMDetailViewFragmentHelper;
import com.dralatix.qmactivity.detailwidget.action.QMWidgetAction;
import com.dralatix.qmactivity.detailwidget.datamapper.QMButtonWidgetDataMapper;
import com.dralatix.qmactivity.detailwidget.datamapper.QMEditTextDataMapper;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSection;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSectionInterface;
import com.dralatix.qmactivity.detailwidget.widget.QMButtonWidget;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmactivity.detailwidget.widget.input.QMEditTextWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class PasswordRequestFragmentHelper extends QMDetailViewFragmentHelper {
    
    private QMQuickEvent mQuickEvent;
    private QMContext mQMContext;
    private Localer mLocaler;
    private ArrayList<QMWidgetSectionInterface> mSections;
    private QMStyleSheet mStyleSheet;
    /**
     * Kept so the click action can read the current text; it is replaced each time addEmailField
     * runs.
     */
    private QMEditTextWidget mEmailWidget;
    private Context mContext;
    
    /**
     * Only event-wide objects are taken here. The context and style sheet the widgets need arrive
     * later in getWidgetSections.
     */
    public PasswordRequestFragmentHelper(QMQuickEvent quickEvent) {
        mQuickEvent = quickEvent;
        mQMContext = mQuickEvent.getQMContext();
        mLocaler = quickEvent.getLocaler();
    }

    @Override
    public ArrayList<QMWidgetSectionInterface> getWidgetSections(
            Context context, QMStyleSheet styleSheet, QMObject object, FragmentManager fragmentManager) {
        
        mContext = context;
        mStyleSheet = styleSheet;
        
        mSections = new ArrayList<QMWidgetSectionInterface>();
        mSections.add(addEmailField());
        mSections.add(addSubmitButton());
        // The instruction comes last, below the button. It reads mFragment at the moment sections
        // are built, so its wording depends on the arguments present then.
        mSections.add(addInstruction());
        
        return mSections;
    }

    protected QMWidgetSectionInterface addEmailField() {
        QMWidgetSection section = new QMWidgetSection(mContext);

        mEmailWidget = new QMEditTextWidget(mContext, mQMContext, mStyleSheet, 0, mContext.getString(R.string.PASSWORD_REQUEST_EMAIL_TEXT_BOX));
        QMEditTextDataMapper mapper = new QMEditTextDataMapper(mContext.getString(R.string.PASSWORD_REQUEST_EMAIL_TEXT_BOX),"",mLocaler.getString(L.LABEL_EMAIL_ADDRESS_WATERMARK),true);
        // The email field requests focus when shown, so it is the first input the user lands on.
        mapper.setTextShouldRequestFocus(true);
        // Combines the text class with the email variation and turns off suggestions. Unlike the
        // password fields, this field is not masked.
        mapper.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEmailWidget.setDataMapper(mapper);
        section.addWidget(mEmailWidget);
        
        return section;
    }
    
    protected QMWidgetSectionInterface addSubmitButton() {
        QMWidgetSection section = new QMWidgetSection(mContext);

        QMButtonWidgetDataMapper acceptButtonData = new QMButtonWidgetDataMapper(mLocaler.getString(L.BUTTON_SEND));
        QMButtonWidget submitButtonWidget = new QMButtonWidget(mContext, mQMContext, mStyleSheet, mContext.getString(R.string.PASSWORD_REQUEST_SEND_BUTTON));
        submitButtonWidget.setDataMapper(acceptButtonData);
        // The action captures this button and reads mEmailWidget only when clicked.
        submitButtonWidget.setItemClick(getSubmitButtonWidgetAction(submitButtonWidget));
        
        section.addWidget(submitButtonWidget);
        return section;
    }

    protected QMWidgetAction<QMWidget> getSubmitButtonWidgetAction(QMWidget qmWidget){
        return new QMWidgetAction<QMWidget>(mContext, qmWidget) {
            @Override
            public void click(View view, QMWidget widget) throws Exception {
                // The text is read twice, once to validate and once to submit. An invalid address
                // never reaches the fragment.
                if (TextUtility.isEmailValid(mEmailWidget.getText())) {
                    ((PasswordRequestFragment)mFragment).submitEmailAddress(mEmailWidget.getText());
                } else {
                    // On failure the field keeps what was typed; only the toast is shown.
                    ActivityUtility.showSmartToastMessage(mContext, mLocaler.getString(L.LABEL_INVALID_EMAIL));
                }
            }
        };
    }
    
    protected QMWidgetSectionInterface addInstruction() {
    	L instructionStringKey = L.LABEL_UPDATE_PASSWORD_MESSAGE;
    	// With no fragment, the update message is used. With a fragment, only the argument value
    	// CREATE_PASSWORD switches to the create message. Any other value, including the 0 that
    	// Bundle.getInt returns for a missing key, or no arguments at all, keeps the update message.
    	if(mFragment != null && mFragment.getArguments() != null) {
    		if(mFragment.getArguments().getInt("passwordRequestType") == QMLogonComponent.CREATE_PASSWORD) {
    			instructionStringKey = L.LABEL_CREATE_PASSWORD_MESSAGE;
    		}
    	}

        QMWidgetSection section = new QMWidgetSection(mContext);
        QMTextBlockWidget fieldWidget;
        // The chosen key is resolved through the localizer, while the resource string passed below
        // is only the widget's description.
        String instructionText = mLocaler.getString(instructionStringKey);
        
        fieldWidget = new QMTextBlockWidget(mContext, mQuickEvent.getQMContext(),
                mStyleSheet, instructionText,
                mQuickEvent.getQPicContext(),
                mContext.getString(R.string.PASSWORD_REQUEST_INSTRUCTION_TEXT_BOX));
        section.addWidget(fieldWidget);

        return section;
    }
}
