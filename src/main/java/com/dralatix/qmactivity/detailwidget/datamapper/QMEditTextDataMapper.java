/*
 * Collects the settings an edit text widget reads when it builds its field. The constructor fixes
 * the text, hint, editability and initial content description, and setters adjust the rest before
 * binding. Defaults are plain text input, IME options 0, no masking, no focus request and no
 * listeners.
 */
package com.dralatix.qmactivity.detailwidget.datamapper;

import android.text.InputType;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * What an edit text widget shows and how its field behaves: text, hint, keyboard, IME action,
 * masking, focus and listeners.
 */
public class QMEditTextDataMapper implements QMWidgetDataMapperInterface {

    private String mText;
    private String mHint;
    private boolean mEditable;
    private String mTextViewContentDescription;
    private boolean mTextShouldRequestFocus;
    /**
     * Defaults to plain text. setInputType replaces the whole value rather than adding flags, so a
     * caller wanting another keyboard passes the full combination, for example class and variation
     * together.
     */
    private int mInputType = InputType.TYPE_CLASS_TEXT;
    /**
     * 0 asks for no particular IME action.
     */
    private int mImeOptions;
    /**
     * Kept apart from mInputType; a masked field needs this flag, and setting a password input
     * type does not set it.
     */
    private boolean mPasswordMasked;
    /**
     * Both listeners stay null unless set, so whoever reads them has to allow for null.
     */
    private TextWatcher mTextChangeListener;
    private TextView.OnEditorActionListener mOnEditorActionListener;

    /**
     * @param identifier the field's content description until setTextViewContentDescription
     */
    public QMEditTextDataMapper(String identifier, String text, String hint, boolean editable) {
        mTextViewContentDescription = identifier;
        mText = text;
        mHint = hint;
        mEditable = editable;
    }

    public String getText() {
        return mText;
    }

    public String getHint() {
        return mHint;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public String getTextViewContentDescription() {
        return mTextViewContentDescription;
    }

    public void setTextViewContentDescription(String description) {
        mTextViewContentDescription = description;
    }

    public boolean getTextShouldRequestFocus() {
        return mTextShouldRequestFocus;
    }

    /**
     * Only records the request; the mapper itself never touches focus.
     */
    public void setTextShouldRequestFocus(boolean requestFocus) {
        mTextShouldRequestFocus = requestFocus;
    }

    public int getInputType() {
        return mInputType;
    }

    public void setInputType(int inputType) {
        mInputType = inputType;
    }

    public int getImeOptions() {
        return mImeOptions;
    }

    public void setImeOptions(int imeOptions) {
        mImeOptions = imeOptions;
    }

    public boolean isPasswordMasked() {
        return mPasswordMasked;
    }

    public void setPasswordMasked(boolean masked) {
        mPasswordMasked = masked;
    }

    public TextWatcher getTextChangeListener() {
        return mTextChangeListener;
    }

    public void setTextChangeListener(TextWatcher listener) {
        mTextChangeListener = listener;
    }

    public TextView.OnEditorActionListener getOnEditorActionListener() {
        return mOnEditorActionListener;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mOnEditorActionListener = listener;
    }
}
