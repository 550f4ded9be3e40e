/*
 * Wraps one EditText whose whole configuration comes from a QMEditTextDataMapper. The base class
 * inflates the layout from getLayout, and setupView then reads the hint, input type, masking, IME
 * options, enablement, description, text and listeners from the mapper. bindView only moves focus
 * and styleView only colours the text. setDataMapper must run before setupView. getText, setText
 * and requestFocus need setupView to have found the field, because mEditText stays null until
 * then.
 */
package com.dralatix.qmactivity.detailwidget.widget.input;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMEditTextDataMapper;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;

/**
 * A text field set up from a QMEditTextDataMapper (set before setupView). The mapper's text is put
 * in once, in setupView, so a later bind keeps what the user typed.
 */
public class QMEditTextWidget extends QMWidget {

    /**
     * Layout resource id from the caller, where zero means getLayout falls back to the default
     * layout.
     */
    private final int mLayout;
    private QMEditTextDataMapper mDataMapper;
    private EditText mEditText;

    /**
     * @param layout a layout holding an EditText editText, or 0 for the default one
     */
    public QMEditTextWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, int layout,
                            String contentDescription) {
        super(context, qmContext, styleSheet, contentDescription);
        mLayout = layout;
    }

    public void setDataMapper(QMEditTextDataMapper dataMapper) {
        mDataMapper = dataMapper;
    }

    @Override
    protected int getLayout() {
        // Example: a layout of 0 inflates qm_edit_text_widget, and any nonzero id is used as
        // given; either must hold a view with id editText, which setupView looks up.
        return mLayout != 0 ? mLayout : R.layout.qm_edit_text_widget;
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        mEditText = (EditText) view.findViewById(R.id.editText);
        mEditText.setHint(mDataMapper.getHint());
        mEditText.setInputType(mDataMapper.getInputType());
        // Masking is only ever added here; a mapper that does not ask for it leaves whatever
        // transformation the input type set.
        if (mDataMapper.isPasswordMasked()) {
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mEditText.setImeOptions(mDataMapper.getImeOptions());
        mEditText.setEnabled(mDataMapper.isEditable());
        mEditText.setContentDescription(mDataMapper.getTextViewContentDescription());
        // The text goes in before the watcher, so the watcher sees only the user's edits.
        TextUtility.setText(mEditText, mDataMapper.getText());
        // A null text watcher is skipped, while the editor action listener below is set even when
        // null, which replaces any earlier one.
        if (mDataMapper.getTextChangeListener() != null) {
            mEditText.addTextChangedListener(mDataMapper.getTextChangeListener());
        }
        mEditText.setOnEditorActionListener(mDataMapper.getOnEditorActionListener());
    }

    @Override
    public void bindView(View view) {
        // The mapper's flag is checked on every bind, so each bind while it is on pulls focus back
        // to this field.
        if (mDataMapper.getTextShouldRequestFocus()) {
            mEditText.requestFocus();
        }
    }

    @Override
    public void styleView() {
        TextUtility.setTextColor(mEditText, mStyleSheet.getTitleColor());
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * Replaces what the user typed; a watcher added from the mapper sees this change too, since it
     * was attached in setupView.
     */
    public void setText(String text) {
        TextUtility.setText(mEditText, text);
    }

    public void requestFocus() {
        mEditText.requestFocus();
    }
}
