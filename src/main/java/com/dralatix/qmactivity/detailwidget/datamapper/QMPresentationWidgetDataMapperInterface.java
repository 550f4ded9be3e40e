/*
 * Declares the getters a detail widget reads its content through: five text slots and a badge,
 * each with data, a style and a content description, plus three image slots. Each image slot
 * offers several sources: a string, a Uri, a drawable resource id, a placeholder as an id or a
 * Drawable, and a Picasso Transformation. Implementations such as the event mapper return null or
 * 0 for the sources they do not use.
 */
package com.dralatix.qmactivity.detailwidget.datamapper;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.dralatix.qmactivity.detailwidget.style.QMWidgetStyle;
import com.squareup.picasso.Transformation;

public interface QMPresentationWidgetDataMapperInterface  extends QMWidgetDataMapperInterface{
	public String getTextView1Data();
	public QMWidgetStyle getTextView1Style();
	public String getTextView1ContentDescription();

	public String getTextView2Data();
	public QMWidgetStyle getTextView2Style();
	public String getTextView2ContentDescription();
	public String getTextView3Data();
	public QMWidgetStyle getTextView3Style();
	public String getTextView3ContentDescription();
	public String getTextView4Data();
	public QMWidgetStyle getTextView4Style();
	public String getTextView4ContentDescription();
	public String getTextView5Data();
	public QMWidgetStyle getTextView5Style();
	public String getTextView5ContentDescription();
	public String getBadgeTextData();
	public QMWidgetStyle getBadgeTextStyle();
	public String getBadgeContentDescription();
	
	public String getImageView1ResourceString();
	public Uri getImageView1ResourceStringUri();
	public int getImageView1ResourceStringDrawable();
	public int getImageView1Placeholder();
	public Drawable getImageView1PlaceholderDrawable();
	/**
	 * Picasso applies a Transformation to the decoded bitmap before showing it, for example to
	 * crop or reshape the image.
	 */
	public Transformation getImageView1Transformation();
	public String getImageView1ContentDescription();
	
	public String getImageView2ResourceString();
	public Uri getImageView2ResourceStringUri();
	public int getImageView2ResourceStringDrawable();
	public int getImageView2Placeholder();
	public Drawable getImageView2PlaceholderDrawable();
	public Transformation getImageView2Transformation();
	public String getImageView2ContentDescription();
	
	public String getImageView3ResourceString();
	public Uri getImageView3ResourceStringUri();
	public int getImageView3ResourceStringDrawable();
	public int getImageView3Placeholder();
	public Drawable getImageView3PlaceholderDrawable();
	public Transformation getImageView3Transformation();
	public String getImageView3ContentDescription();
}
