/*
 * Builds and runs a password change form. getWidgetSections lays out four sections in order:
 * instruction text, the new and repeated password fields, a save button, and a list of password
 * criteria. The constructor fixes seven criteria, and the criteria section turns each one into a
 * widget kept under its L key. On save, the click action checks both entries with the logon
 * component. A valid password goes to the hosting PasswordChangeFragment. An invalid one clears
 * fields, marks the criteria that failed and shows a dialog. getWidgetSections, and setUsername,
 * must both run before any click.
 */
package com.dralatix.conference.logon.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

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
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMPasswordCriterionWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.localization.Localer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PasswordChangeFragmentHelper extends QMDetailViewFragmentHelper {
    
    private QMQuickEvent mQuickEvent;
    private QMContext mQMContext;
    private Localer mLocaler;
    private ArrayList<QMWidgetSectionInterface> mSections;
    private QMStyleSheet mStyleSheet;
    private QMEditTextWidget mPasswordWidget;
    private QMEditTextWidget mPasswordRepeatWidget;
    private Context mContext;
    /**
     * Maps each criterion's label key to the string resource id of its description. It is a
     * LinkedHashMap, so the criteria widgets appear in the order the constructor put them in.
     */
    private LinkedHashMap<L, Integer> mPasswordCriteriaList;
    /**
     * Filled by addPasswordCriteria with the same keys as mPasswordCriteriaList. The click handler
     * only looks widgets up by key, so the HashMap's iteration order does not affect the result.
     */
    private HashMap<L, QMPasswordCriterionWidget> mPasswordCriteriaWidgetList;
    private QMLogonComponent mLogonComponent;
    /**
     * Passed to validatePassword on every submit; it stays null unless setUsername ran first.
     */
    private String mUsername;

    /**
     * Context and style sheet are not known yet. Every add* method relies on getWidgetSections
     * having set mContext and mStyleSheet first.
     */
    public PasswordChangeFragmentHelper(QMQuickEvent quickEvent, QMLogonComponent logonComponent) {
        mQuickEvent = quickEvent;
        mQMContext = mQuickEvent.getQMContext();
        mLocaler = quickEvent.getLocaler();
        mLogonComponent = logonComponent;
        
        // populating the Criteria list with the helper labels and their given description
        mPasswordCriteriaList = new LinkedHashMap<L, Integer>();
        // The order of these puts is the order the criteria rows appear on screen. The MATCH key
        // is also the one the click handler treats specially when it is the only failure.
        mPasswordCriteriaList.put(L.LABEL_PASSWORD_RULE_MIN_CHARS, R.string.PASSWORD_CHANGE_PASSWORD_RULE_ONE);
        mPasswordCriteriaList.put(L.LABEL_PASSWORD_RULE_MIN_NUMBERS, R.string.PASSWORD_CHANGE_PASSWORD_RULE_TWO);
        mPasswordCriteriaList.put(L.LABEL_PASSWORD_RULE_MIN_UPPER_CHARS, R.string.PASSWORD_CHANGE_PASSWORD_RULE_THREE);
        mPasswordCriteriaList.put(L.LABEL_PASSWORD_RULE_MIN_LOWER_CHARS, R.string.PASSWORD_CHANGE_PASSWORD_RULE_FOUR);
        mPasswordCriteriaList.put(L.LABEL_PASSWORD_RULE_MIN_SPECIAL_CHARS, R.string.PASSWORD_CHANGE_PASSWORD_RULE_FIVE);
        mPasswordCriteriaList.put(L.LABEL_PASSWORD_RULE_USERNAME, R.string.PASSWORD_CHANGE_PASSWORD_RULE_SIX);
        mPasswordCriteriaList.put(L.LABEL_PASSWORD_RULE_MATCH, R.string.PASSWORD_CHANGE_PASSWORD_RULE_SEVEN);
    }

    @Override
    public ArrayList<QMWidgetSectionInterface> getWidgetSections(
            Context context, QMStyleSheet styleSheet, QMObject object, FragmentManager fragmentManager) {
        mContext = context;
        mStyleSheet = styleSheet;
        
        // Each call builds a new list and new widgets. The password widget fields and the criteria
        // map then refer to the widgets from the latest call, which are the ones a later click
        // reads.
        mSections = new ArrayList<QMWidgetSectionInterface>();
        mSections.add(addInstruction());
        mSections.add(addPasswordField());
        mSections.add(addSubmitButton());
        mSections.add(addPasswordCriteria());
        
        return mSections;
    }
    
    protected QMWidgetSectionInterface addInstruction() {
        QMWidgetSection section = new QMWidgetSection(mContext);
        QMTextBlockWidget fieldWidget;
        
        fieldWidget = new QMTextBlockWidget(mContext, mQuickEvent.getQMContext(),
                mStyleSheet, mLocaler.getString(L.LABEL_NEW_PASSWORD_MESSAGE),
                mQuickEvent.getQPicContext(),
                mContext.getString(R.string.PASSWORD_CHANGE_HEADER));
        section.addWidget(fieldWidget);

        return section;
    }
    
    protected QMWidgetSectionInterface addPasswordField() {
        QMWidgetSection section = new QMWidgetSection(mContext);
        QMEditTextDataMapper mapper;
        QMEditTextDataMapper repeatMapper;
        
        mPasswordWidget = new QMEditTextWidget(mContext, mQMContext, mStyleSheet, 0, mContext.getString(R.string.PASSWORD_CHANGE_PASSWORD_TEXT_BOX));
        mapper = new QMEditTextDataMapper(mContext.getString(R.string.PASSWORD_CHANGE_PASSWORD_TEXT_BOX),"",mLocaler.getString(L.LABEL_NEW_PASSWORD_WATERMARK),true);
        // Only the first field asks for focus when shown; the repeat field's mapper does not.
        mapper.setTextShouldRequestFocus(true);
        mapper.setPasswordMasked(true);
        mapper.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Both fields use IME_ACTION_NEXT, so the repeat field's keyboard action is also next
        // rather than done.
        mapper.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mPasswordWidget.setDataMapper(mapper);
        section.addWidget(mPasswordWidget);
        
        mPasswordRepeatWidget = new QMEditTextWidget(mContext, mQMContext, mStyleSheet, 0,
                mContext.getString(R.string.PASSWORD_CHANGE_PASSWORD_CONFIRM_TEXT_BOX));
        repeatMapper = new QMEditTextDataMapper(
                mContext.getString(R.string.PASSWORD_CHANGE_PASSWORD_CONFIRM_TEXT_BOX), "",
                mLocaler.getString(L.LABEL_REENTER_PASSWORD_WATERMARK), true);
        repeatMapper.setPasswordMasked(true);
        repeatMapper.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        repeatMapper.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mPasswordRepeatWidget.setDataMapper(repeatMapper);
        section.addWidget(mPasswordRepeatWidget);

        return section;
    }

    protected QMWidgetSectionInterface addSubmitButton() {
        QMWidgetSection section = new QMWidgetSection(mContext);
        QMButtonWidgetDataMapper acceptButtonData = new QMButtonWidgetDataMapper(
                mLocaler.getString(L.BUTTON_SAVE));
        QMButtonWidget submitButtonWidget = new QMButtonWidget(mContext, mQMContext,
                mStyleSheet, mContext.getString(R.string.PASSWORD_CHANGE_SAVE_BUTTON));
        submitButtonWidget.setDataMapper(acceptButtonData);
        // The action captures this button. It reads the password widgets only when clicked, so it
        // sees whatever text they hold at that moment.
        submitButtonWidget.setItemClick(getSubmitButtonWidgetAction(submitButtonWidget));
        
        section.addWidget(submitButtonWidget);
        return section;
    }
    
    protected QMWidgetSectionInterface addPasswordCriteria() {
        QMWidgetSection section = new QMWidgetSection(mContext);
        
        QMTextBlockWidget passwordMessageWidget;
        passwordMessageWidget = new QMTextBlockWidget(mContext,
                mQuickEvent.getQMContext(), mStyleSheet, mLocaler.getString
                (L.LABEL_PASSWORD_RULE_MESSAGE),
                mQuickEvent.getQPicContext(), "");
        
        section.addWidget(passwordMessageWidget);
        
        // Recreated on each build, so a later click refreshes only widgets from the latest layout.
        mPasswordCriteriaWidgetList = new HashMap<L, QMPasswordCriterionWidget>();
        
        QMPasswordCriterionWidget widget;
        for (Map.Entry<L, Integer> entry : mPasswordCriteriaList.entrySet()){
            // The localized label becomes the criterion's visible text, and the resource string
            // becomes its description.
            widget = addPasswordCriterion(mLocaler.getString(entry.getKey()), mContext.getString(entry.getValue()));
            
            // We maintain a list of the widgets added so that we can reference them later when
            // we reset or validate the password
            mPasswordCriteriaWidgetList.put(entry.getKey(), widget);
            section.addWidget(widget);
        }

        return section;
    }
    
    private QMPasswordCriterionWidget addPasswordCriterion(String text, String description){
        return new QMPasswordCriterionWidget(mContext,
                mQuickEvent.getQMContext(), mStyleSheet, text,
                mQuickEvent.getQPicContext(), description);
    }
    
    /**
     * Sets the Username which the password is being changed for
     * 
     * @param username
     *            the Username which the password is being changed for
     */
    public void setUsername(String username){
        mUsername = username;
    }
    
    protected QMWidgetAction<QMWidget> getSubmitButtonWidgetAction(QMWidget qmWidget){
        return new QMWidgetAction<QMWidget>(mContext, qmWidget) {
            @Override
            public void click(View view, QMWidget clickedWidget) throws Exception {
                List<L> items = mLogonComponent.validatePassword(mPasswordWidget.getText(), mPasswordRepeatWidget.getText(), mUsername);
                // The list returned from validatePassword: if empty, then the password was valid.
                // Every occurring item in the list is an L associated to an error, to be used to show
                // what part of the password hasn't matched the required criteria list.
                if (items.size() > 0){
                    // If the password doesn't meet any of the criteria, we've 
                    // to clear the password text boxes, mark the criteria
                    // that failed and notify the user with a dialog.
                    mPasswordRepeatWidget.setText("");
                    // Focus goes to the repeat field first; the block below may ask for it on the
                    // first field afterwards.
                    mPasswordRepeatWidget.requestFocus();
                    // Example: items [LABEL_PASSWORD_RULE_MATCH] keeps the first field's text, and
                    // the repeat field is the last to request focus. Items
                    // [LABEL_PASSWORD_RULE_MIN_NUMBERS, LABEL_PASSWORD_RULE_MATCH] clear both
                    // fields, and the first field's focus request comes last.
                    if (items.size() != 1 || !items.get(0).equals(L.LABEL_PASSWORD_RULE_MATCH)){
                        // If the password error don't match the only one indicating
                        // the confirmation password is different, then we clear the 
                        // other field as well.
                        mPasswordWidget.setText("");
                        mPasswordWidget.requestFocus();
                    }
                    for (Map.Entry<L, QMPasswordCriterionWidget> entry : mPasswordCriteriaWidgetList.entrySet()) {
                        QMPasswordCriterionWidget widget = mPasswordCriteriaWidgetList.get(entry.getKey());
                        // Passes true for a criterion not listed in items and false for one that
                        // failed. With items [LABEL_PASSWORD_RULE_MIN_CHARS], six widgets get true
                        // and the MIN_CHARS widget gets false.
                        widget.refresh(!items.contains(entry.getKey()));
                    }
                    ((PasswordChangeFragment)mFragment).showInvalidPasswordDialog();
                } else {
                    // The hosting fragment submits the new password.
                    ((PasswordChangeFragment)mFragment).onSubmitNewPassword(mPasswordWidget.getText());
                }
            }
        };
    }
}
