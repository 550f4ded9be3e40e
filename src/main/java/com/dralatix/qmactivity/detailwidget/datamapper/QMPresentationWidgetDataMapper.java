/*
 * Serves as a reusable presentation mapper: adapters fill it through setters and widgets read
 * every slot through the interface getters. Text data and descriptions live in two three-element
 * arrays, and image slot 1 keeps a URL or path, a placeholder given as a resource or a Drawable, a
 * description and a Picasso Transformation. The style getters, the badge, text slots 4 and 5 and
 * image slots 2 and 3 return fixed null or 0 values here.
 */
package com.dralatix.qmactivity.detailwidget.datamapper;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.dralatix.qmactivity.detailwidget.style.QMWidgetStyle;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.squareup.picasso.Transformation;

/**
 * A presentation data mapper filled through setters: text slots 1 to 3 and image slot 1. Every
 * other slot is unused (null, or 0 for resource ids); subclasses override the getters they fill.
 */
public class QMPresentationWidgetDataMapper<T> implements QMPresentationWidgetDataMapperInterface {

    protected QMStyleSheet mStyleSheet;

    /**
     * Index 0 holds slot 1, so setTextView2Data writes mTextData[1]. Unset slots stay null, which
     * QMWidget.bindText turns into a hidden view.
     */
    private final String[] mTextData = new String[3];
    private final String[] mTextDescription = new String[3];

    /**
     * A value starting with "/" is loaded as a local file by QMWidget.loadImageView1; any other
     * non-empty value goes to the string loader.
     */
    private String mImage1Url;
    private int mImage1Placeholder;
    private Drawable mImage1PlaceholderDrawable;
    private String mImage1Description;
    private Transformation mImage1Transformation;

    public QMPresentationWidgetDataMapper(QMStyleSheet styleSheet) {
        mStyleSheet = styleSheet;
    }

    public void setTextView1Data(String text) {
        mTextData[0] = text;
    }

    public void setTextView1ContentDescription(String description) {
        mTextDescription[0] = description;
    }

    public void setTextView2Data(String text) {
        mTextData[1] = text;
    }

    public void setTextView2ContentDescription(String description) {
        mTextDescription[1] = description;
    }

    public void setTextView3Data(String text) {
        mTextData[2] = text;
    }

    public void setTextView3ContentDescription(String description) {
        mTextDescription[2] = description;
    }

    /**
     * Image 1 from a URL or file path, with a placeholder Drawable shown until (or instead of) it.
     */
    public void setImageView1(String url, Drawable placeholder, String description, Transformation transformation) {
        // Every call replaces the URL, Drawable, description and transformation; only the int
        // overload writes the placeholder resource id.
        mImage1Url = url;
        mImage1PlaceholderDrawable = placeholder;
        mImage1Description = description;
        mImage1Transformation = transformation;
    }

    /**
     * Image 1 from a URL or file path, with a placeholder drawable resource (0 for none).
     */
    public void setImageView1(String url, int placeholderRes, String description, Transformation transformation) {
        // Passing null first clears any earlier placeholder Drawable, then the id is stored.
        // Calling the Drawable overload afterwards leaves this id in place, but loadImageView1
        // prefers a non-null Drawable.
        setImageView1(url, (Drawable) null, description, transformation);
        mImage1Placeholder = placeholderRes;
    }

    public String getTextView1Data() {
        return mTextData[0];
    }

    /**
     * A null style means the mapper asks for nothing beyond the text view's own style.
     */
    public QMWidgetStyle getTextView1Style() {
        return null;
    }

    public String getTextView1ContentDescription() {
        return mTextDescription[0];
    }

    public String getTextView2Data() {
        return mTextData[1];
    }

    public QMWidgetStyle getTextView2Style() {
        return null;
    }

    public String getTextView2ContentDescription() {
        return mTextDescription[1];
    }

    public String getTextView3Data() {
        return mTextData[2];
    }

    public QMWidgetStyle getTextView3Style() {
        return null;
    }

    public String getTextView3ContentDescription() {
        return mTextDescription[2];
    }

    /**
     * Slots 4 and 5 have no setters here; only a subclass override can fill them.
     */
    public String getTextView4Data() {
        return null;
    }

    public QMWidgetStyle getTextView4Style() {
        return null;
    }

    public String getTextView4ContentDescription() {
        return null;
    }

    public String getTextView5Data() {
        return null;
    }

    public QMWidgetStyle getTextView5Style() {
        return null;
    }

    public String getTextView5ContentDescription() {
        return null;
    }

    /**
     * No badge text, style or description unless a subclass overrides these getters.
     */
    public String getBadgeTextData() {
        return null;
    }

    public QMWidgetStyle getBadgeTextStyle() {
        return null;
    }

    public String getBadgeContentDescription() {
        return null;
    }

    /**
     * loadImageView1 treats null or empty as no URL and falls back to the Uri and drawable
     * getters, which in this class give null and 0.
     */
    public String getImageView1ResourceString() {
        return mImage1Url;
    }

    public Uri getImageView1ResourceStringUri() {
        return null;
    }

    public int getImageView1ResourceStringDrawable() {
        return 0;
    }

    /**
     * 0 means no placeholder resource. With no URL and no placeholder Drawable either,
     * loadImageView1 hides the image view.
     */
    public int getImageView1Placeholder() {
        return mImage1Placeholder;
    }

    public Drawable getImageView1PlaceholderDrawable() {
        return mImage1PlaceholderDrawable;
    }

    public Transformation getImageView1Transformation() {
        return mImage1Transformation;
    }

    public String getImageView1ContentDescription() {
        return mImage1Description;
    }

    /**
     * Image slots 2 and 3 are always empty in this class.
     */
    public String getImageView2ResourceString() {
        return null;
    }

    public Uri getImageView2ResourceStringUri() {
        return null;
    }

    public int getImageView2ResourceStringDrawable() {
        return 0;
    }

    public int getImageView2Placeholder() {
        return 0;
    }

    public Drawable getImageView2PlaceholderDrawable() {
        return null;
    }

    public Transformation getImageView2Transformation() {
        return null;
    }

    public String getImageView2ContentDescription() {
        return null;
    }

    public String getImageView3ResourceString() {
        return null;
    }

    public Uri getImageView3ResourceStringUri() {
        return null;
    }

    public int getImageView3ResourceStringDrawable() {
        return 0;
    }

    public int getImageView3Placeholder() {
        return 0;
    }

    public Drawable getImageView3PlaceholderDrawable() {
        return null;
    }

    public Transformation getImageView3Transformation() {
        return null;
    }

    public String getImageView3ContentDescription() {
        return null;
    }
}
