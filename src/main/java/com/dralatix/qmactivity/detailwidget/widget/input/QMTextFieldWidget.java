/*
 * Shows a prompt through the QMTextBlockWidget base in its own field layout, and routes the row's
 * item click through a QMWidgetAction built in the constructor. The action decides at tap time. An
 * explicit listener always wins. Otherwise a login-required field starts the logon intent that the
 * component's quick event gets from its user manager. In every other case the tap does nothing.
 */
package com.dralatix.qmactivity.detailwidget.widget.input;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.action.QMWidgetAction;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.utility.TextUtility;

/**
 * A field-like row with a prompt ("Login required", "Type a question", ...). A tap runs the given
 * click listener; without one, a login-required field opens the logon view.
 */
public class QMTextFieldWidget extends QMTextBlockWidget {

    private final boolean mIsLoginRequired;
    private final QMComponent mComponent;
    private final View.OnClickListener mClickListener;

    /**
     * Convenience form with no click listener, so a tap follows only the login-required rule.
     */
    public QMTextFieldWidget(Context context, QMContext qmContext, String prompt, QMStyleSheet styleSheet,
                             FragmentManager fragmentManager, String componentName, String objectType, long objectRowId,
                             String contentDescription, boolean isLoginRequired, QMComponent component) {
        this(context, qmContext, prompt, styleSheet, fragmentManager, componentName, objectType, objectRowId,
                contentDescription, isLoginRequired, component, null);
    }

    public QMTextFieldWidget(Context context, QMContext qmContext, String prompt, QMStyleSheet styleSheet,
                             FragmentManager fragmentManager, String componentName, String objectType, long objectRowId,
                             String contentDescription, boolean isLoginRequired, QMComponent component,
                             View.OnClickListener clickListener) {
        // The prompt goes to the base as the block's text, with null in place of the picture
        // context.
        super(context, qmContext, styleSheet, prompt, null, contentDescription);
        mIsLoginRequired = isLoginRequired;
        mComponent = component;
        mClickListener = clickListener;
        // The fields read inside the action are final and assigned just above, so the same branch
        // is taken on every tap for the widget's whole life.
        setItemClick(new QMWidgetAction<QMWidget>(context, this) {
            @Override
            public void click(View view, QMWidget widget) {
                if (mClickListener != null) {
                    mClickListener.onClick(view);
                } else if (mIsLoginRequired) {
                    // Precondition: a login-required field without a listener needs a non-null
                    // component, because the logon intent is reached through it.
                    mContext.startActivity(mComponent.getQMQuickEvent().getQMUserManager().getLogOnView());
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.qm_text_field_widget;
    }

    @Override
    public void styleView() {
        // super.styleView runs first, so this subtitle colour is the one textView1 ends up with.
        super.styleView();
        // a prompt, in the colour of a hint
        TextUtility.setTextColor(textView1, mStyleSheet.getSubtitleColor());
    }
}
