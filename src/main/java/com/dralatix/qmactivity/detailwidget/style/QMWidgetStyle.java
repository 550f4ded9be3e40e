/*
 * Works as a fluent holder: each setter returns this, so a mapper can chain setTextSize,
 * setTextAlignment and setTextColor on one new instance. Unset values stay 0, which a widget
 * cannot tell apart from an explicit 0.
 */
package com.dralatix.qmactivity.detailwidget.style;

/**
 * Text size (sp), gravity and colour that a data mapper asks a widget to give one text view.
 */
public class QMWidgetStyle {

    private int mTextSize;
    private int mTextAlignment;
    private int mTextColor;

    public QMWidgetStyle setTextSize(int textSize) {
        mTextSize = textSize;
        return this;
    }

    public QMWidgetStyle setTextAlignment(int gravity) {
        mTextAlignment = gravity;
        return this;
    }

    public QMWidgetStyle setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public int getTextAlignment() {
        return mTextAlignment;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
