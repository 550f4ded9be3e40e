/*
 * Binds a fixed layout of one image and two texts from a presentation data mapper. setupView finds
 * the views by id, and bindView fills the texts, their descriptions and the image from the mapper.
 * styleView gives each text either the style sheet defaults or the mapper's own style. Both
 * bindView and styleView read dataMapper without a null check, so setDataMapper must come before
 * either of them.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapperInterface;
import com.dralatix.qmactivity.detailwidget.style.QMWidgetStyle;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * Image, two texts and a right action view (hidden unless a subclass shows it), all from a
 * presentation data mapper that must be set before bindView. A text the mapper leaves null is
 * hidden; a mapper style replaces the default look of its text view.
 */
public class QMSmartTextBlockWidget extends QMWidget {

    /**
     * Image loader handed in by the constructor and passed to loadImageView1 on every bind.
     */
    protected QPicQMContext mQPic;
    /**
     * Source of every text, description and style; setDataMapper replaces it, and each bind or
     * style pass reads whichever mapper is set at that moment.
     */
    protected QMPresentationWidgetDataMapperInterface dataMapper;

    /**
     * The view fields stay null until setupView runs. They are looked up in whatever layout
     * getLayout returns, so a subclass layout must keep the ids imageView1, textView1, textView2
     * and rightActionView.
     */
    protected ImageView imageView1;
    protected TextView textView1;
    protected TextView textView2;
    protected View mRightActionView;

    public QMSmartTextBlockWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, QPicQMContext qPic,
                                  String contentDescription) {
        super(context, qmContext, styleSheet, contentDescription);
        mQPic = qPic;
    }

    public void setDataMapper(QMPresentationWidgetDataMapperInterface mapper) {
        dataMapper = mapper;
    }

    @Override
    protected int getLayout() {
        return R.layout.qm_smart_text_block_widget;
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        textView1 = (TextView) view.findViewById(R.id.textView1);
        textView2 = (TextView) view.findViewById(R.id.textView2);
        mRightActionView = view.findViewById(R.id.rightActionView);
    }

    @Override
    public void bindView(View view) {
        bindText(textView1, dataMapper.getTextView1Data(), dataMapper.getTextView1ContentDescription());
        bindText(textView2, dataMapper.getTextView2Data(), dataMapper.getTextView2ContentDescription());
        loadImageView1(mQPic, imageView1, dataMapper);
        // The widget's own description goes on the root view, apart from the per-text descriptions
        // the mapper supplies.
        getView().setContentDescription(getContentDescriptor());
    }

    @Override
    public void styleView() {
        // Each text is styled on its own. A null style gives the style sheet colour plus a size
        // from integer resources: title colour and normal size for the first text, subtitle colour
        // and subtitle size for the second. A non-null style replaces both and also sets the
        // gravity.
        if (dataMapper.getTextView1Style() == null) {
            TextUtility.setTextColor(textView1, mStyleSheet.getTitleColor());
            TextUtility.setTextSize(textView1, mContext.getResources().getInteger(R.integer.normal_text_size));
        } else {
            setTextStyle(textView1, dataMapper.getTextView1Style());
        }
        if (dataMapper.getTextView2Style() == null) {
            TextUtility.setTextColor(textView2, mStyleSheet.getSubtitleColor());
            TextUtility.setTextSize(textView2, mContext.getResources().getInteger(R.integer.subtitle_text_size));
        } else {
            setTextStyle(textView2, dataMapper.getTextView2Style());
        }
    }

    /**
     * Applies size, alignment and colour from the style, in that order; the style must be
     * non-null, which styleView checks before calling.
     */
    protected void setTextStyle(TextView view, QMWidgetStyle style) {
        TextUtility.setTextSize(view, style.getTextSize());
        TextUtility.setTextGravity(view, style.getTextAlignment());
        TextUtility.setTextColor(view, style.getTextColor());
    }
}
