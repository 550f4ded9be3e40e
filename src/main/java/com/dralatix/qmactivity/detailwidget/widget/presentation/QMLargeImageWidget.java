/*
 * setupView looks up the action view, the image and the three text views once. bindView copies the
 * texts, their descriptions and image slot 1 from the mapper into them, using the base class's
 * bindText and loadImageView1 helpers. styleView colours the first text as a title and the other
 * two as subtitles. The views and mapper are protected so subclasses can bind extra views against
 * the same mapper.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapperInterface;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * A large image (image slot 1 of the data mapper) over up to three texts, in one tappable action
 * view. The mapper must be set before bindView; texts it leaves null are hidden.
 */
public class QMLargeImageWidget extends QMWidget {

    /**
     * A custom layout must hold views with the ids actionView, imageView1 and textView1 to
     * textView3, because setupView looks them all up.
     */
    private final int mLayout;
    protected QPicQMContext mQPic;
    /**
     * Read afresh at every bind, so replacing it and rebinding shows new data in the same views.
     */
    protected QMPresentationWidgetDataMapperInterface dataMapper;

    protected View actionView;
    protected ImageView imageView1;
    protected TextView textView1;
    protected TextView textView2;
    protected TextView textView3;

    /**
     * @param layout a layout with the views of qm_large_image_widget, or 0 for that one
     */
    public QMLargeImageWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, QPicQMContext qPic,
                              int layout, String contentDescription) {
        super(context, qmContext, styleSheet, contentDescription);
        mQPic = qPic;
        mLayout = layout;
    }

    /**
     * Same as passing layout 0, which picks the default layout.
     */
    public QMLargeImageWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, QPicQMContext qPic,
                              String contentDescription) {
        this(context, qmContext, styleSheet, qPic, 0, contentDescription);
    }

    public void setDataMapper(QMPresentationWidgetDataMapperInterface mapper) {
        dataMapper = mapper;
    }

    @Override
    protected int getLayout() {
        return mLayout != 0 ? mLayout : R.layout.qm_large_image_widget;
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        actionView = view.findViewById(R.id.actionView);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        textView1 = (TextView) view.findViewById(R.id.textView1);
        textView2 = (TextView) view.findViewById(R.id.textView2);
        textView3 = (TextView) view.findViewById(R.id.textView3);
    }

    @Override
    public void bindView(View view) {
        // Each text gets its own description from the mapper, while the action view's description
        // comes from the widget below.
        bindText(textView1, dataMapper.getTextView1Data(), dataMapper.getTextView1ContentDescription());
        bindText(textView2, dataMapper.getTextView2Data(), dataMapper.getTextView2ContentDescription());
        bindText(textView3, dataMapper.getTextView3Data(), dataMapper.getTextView3ContentDescription());
        loadImageView1(mQPic, imageView1, dataMapper);
        // The tappable view carries the widget-level description from getContentDescriptor rather
        // than any per-text one.
        actionView.setContentDescription(getContentDescriptor());
    }

    @Override
    public void styleView() {
        // Only textView1 takes the title colour; the second and third texts share the subtitle
        // colour.
        TextUtility.setTextColor(textView1, mStyleSheet.getTitleColor());
        TextUtility.setTextColor(textView2, mStyleSheet.getSubtitleColor());
        TextUtility.setTextColor(textView3, mStyleSheet.getSubtitleColor());
    }
}
