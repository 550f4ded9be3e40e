/*
 * The constructor builds a mapper with the text, its description and image slot 1 (URL,
 * placeholder, description and no transformation). That mapper's
 * getImageView1ResourceStringDrawable is overridden to return the drawable passed in. The smart
 * text block base binds from this mapper. styleView can then tint imageView1.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;

import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * One text with an icon on its left: the image at imageUrl, else the drawable image, with the
 * placeholder until it loads. The icon can take the title colour.
 */
public class QMSingleItemIconAndTextWidget extends QMSmartTextBlockWidget {

    private boolean mShouldTintLeftImage;

    public QMSingleItemIconAndTextWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, String text,
                                         final int image, int placeholder, QPicQMContext qPic,
                                         String contentDescription, String imageUrl) {
        super(context, qmContext, styleSheet, qPic, contentDescription);
        // An anonymous subclass supplies the drawable by overriding its getter, reading the final
        // image parameter.
        QMPresentationWidgetDataMapper mapper = new QMPresentationWidgetDataMapper(styleSheet) {
            @Override
            public int getImageView1ResourceStringDrawable() {
                return image;
            }
        };
        mapper.setTextView1Data(text);
        mapper.setTextView1ContentDescription(contentDescription);
        // The null transformation leaves the icon unaltered, with no crop such as the attendee
        // row's circle.
        mapper.setImageView1(imageUrl, placeholder, contentDescription, null);
        setDataMapper(mapper);
    }

    /**
     * Takes effect only at the next styleView; views already styled keep their look until then.
     */
    public void setShouldTintLeftImage(boolean shouldTint) {
        mShouldTintLeftImage = shouldTint;
    }

    @Override
    public void styleView() {
        super.styleView();
        if (mShouldTintLeftImage) {
            // Runs after super.styleView, so the tint is applied last and is the one the icon
            // keeps.
            BitmapDrawableUtility.styleImageView(imageView1, mStyleSheet.getTitleColor());
        }
    }
}
