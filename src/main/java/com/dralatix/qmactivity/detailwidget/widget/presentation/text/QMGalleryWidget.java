package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dralatix.app3182.R;
import com.dralatix.conference.gallery.model.QMGallery;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.CropCircleTransformation;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * The <class>QMGalleryWidget</class> is meant to attach/display data
 * of the <class>QMGallery</class> data object. The class will construct
 * a view that displays the gallery's title, description and a
 * circular thumbnail image.
 */
public class QMGalleryWidget
    extends QMStandardRowWidget<QMGallery>{

    /**
     * Placeholder passed with the small image URL when the mapper is built.
     */
    private Drawable mImagePlaceholder;


    /**
     * @param context
     *            the package resolving context
     * @param qmContext
     *            the qmContext
     * @param styleSheet
     *            styleSheet of this widget
     * @param qPic
     *            image loader
     * @param qmObject
     *            data object to bind the attributes to
     * @param imagePlaceholder
     *            placeholder shown for the gallery image
     * @param contentDescription
     *            content description of the widget
     */
    public QMGalleryWidget(Context context, QMContext qmContext,
    		QMStyleSheet styleSheet, QPicQMContext qPic, QMGallery qmObject,
                           Drawable imagePlaceholder, String contentDescription) {
        super(context, qmContext, styleSheet, qPic, qmObject, contentDescription);
        this.mStyleSheet = styleSheet;
        mImagePlaceholder = imagePlaceholder;

    }

    @Override
    public void setDataMapper() {

        QMPresentationWidgetDataMapper dataMapper = new QMPresentationWidgetDataMapper<QMGallery>(mStyleSheet);

        if (mQMObject != null) {

            /**
             * Header
             */
            dataMapper.setTextView1Data(mQMObject.getTitle());
            dataMapper.setTextView1ContentDescription(mContext.getString(R.string.GALLERY_ROW_TITLE));

            // Trimmed description, with a literal "null" in any letter case treated as empty. For
            // example " NULL " becomes "", and " Day 1 " becomes "Day 1". A null or empty
            // description is passed on unchanged.
            String description = mQMObject.getDescription();
            if (!TextUtils.isEmpty(description)) {
                description = description.trim();

                if (description.toLowerCase().equals("null")) {
                    description = "";
                }

            }

            dataMapper.setTextView2Data(description);
            dataMapper.setTextView2ContentDescription(mContext.getString(R.string.GALLERY_ROW_DESCRIPTION));

            // Small image is cropped to a circle and uses the placeholder given at construction.
            dataMapper.setImageView1(mQMObject.getSmallImageUrl(),
                                     mImagePlaceholder, mContext.getString(R.string.GALLERY_ROW_IMAGE),
                                     new CropCircleTransformation());

        }

        //attach dataMapper
        setDataMapper(dataMapper);

    }

    /**
     * Base styling runs first so the colours and faces below override it. Title is bold in the
     * title colour, description italic in the subtitle colour.
     */
    @Override
    public void styleView() {

        super.styleView();

        //stylize the title
    	TextUtility.setTextColor(textView1, mStyleSheet.getTitleColor());
        TextUtility.setTextTypeFace(textView1, Typeface.BOLD);


        //stylize description
    	TextUtility.setTextColor(textView2, mStyleSheet.getSubtitleColor());
        TextUtility.setTextTypeFace(textView2, Typeface.ITALIC);

    }

}
