/*
 * Paints a filled circle with one string centred in it, using the text and background colours
 * given at construction. The circle's diameter comes from the widget image width dimension, and
 * the text size equals the radius.
 */
package com.dralatix.qmactivity.detailwidget.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dralatix.app3182.R;

public class QMCircleTextDrawable extends Drawable {
    private Resources mResources;
    private DisplayMetrics mMetrics;

    private String mText;

    private Paint mTextPaint;
    private Paint mBackgroundPaint;
    private float mRadius;

    public QMCircleTextDrawable(Context context, String text, int textColor, int backgroundColor) {
        // Store resources
        mResources = context.getResources();
        mMetrics = mResources.getDisplayMetrics();

        // Store text to display
        mText = text;

        // Half of the dimension in pixels. With density 3 and a 48dp width, getDimension gives
        // 144, dpToPixels returns 144, and the radius is 72.
        mRadius = dpToPixels(mResources.getDimension(R.dimen.widget_image_view_width)) / 2;

        // Light typeface setup
        Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

        // Setup Paint for drawing text
        mTextPaint = new Paint();
        mTextPaint.setColor(textColor);
        // Text height scales with the circle: a 72-pixel radius gives 72-pixel text.
        mTextPaint.setTextSize(mRadius);
        mTextPaint.setTypeface(typeface);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);

        // Setup Paint for drawing background
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(backgroundColor);
        mBackgroundPaint.setAntiAlias(true);
    }

    /**
     * Draws from the canvas origin rather than from getBounds. The text baseline is the circle's
     * centre moved down by the card edge padding, which is read again and converted on every draw.
     */
    @Override
    public void draw(Canvas canvas) {
        // Render background
        canvas.drawCircle(mRadius, mRadius, mRadius, mBackgroundPaint);

        // Render text
        canvas.drawText(mText, mRadius, mRadius + dpToPixels(mResources.getDimension(R.dimen.card_edge_padding)), mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mTextPaint.setAlpha(alpha);
        mBackgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mTextPaint.setColorFilter(cf);
        mBackgroundPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The same density round trip as the radius: dividing by density and applying COMPLEX_UNIT_DIP
     * returns the pixel value that getDimension already produced.
     */
    private float dpToPixels(float value) {
        float densityCorrectedValue = value / mMetrics.density;
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, densityCorrectedValue, mMetrics);
    }

}
