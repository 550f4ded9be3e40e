/*
 * Extends the smart text block with a third text and a third image, both looked up in setupView.
 * Every bind fills them from the same data mapper after the base has bound its own parts. The
 * base's right action view becomes an overflow button, taking its image and description from the
 * mapper's image slot 2, with its background cleared and the given listener. styleView adds
 * subtitle colour and size to the third text.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * A session row: the smart text block with the mapper's text 3 (the location) under the title,
 * its image 3 (the check mark) only for a session in the user's schedule, and its image 2 in the
 * right action view, which the overflow click opens.
 */
public class QMEventRowWidget extends QMSmartTextBlockWidget {

    protected TextView textView3;
    protected ImageView imageView3;
    /**
     * Final, so the check mark's visibility is fixed for this widget's life.
     */
    private final boolean mIsInMySchedule;
    private final View.OnClickListener mOverflowClick;

    public QMEventRowWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, QPicQMContext qPic,
                            String contentDescription, boolean isInMySchedule, View.OnClickListener overflowClick) {
        super(context, qmContext, styleSheet, qPic, contentDescription);
        mIsInMySchedule = isInMySchedule;
        mOverflowClick = overflowClick;
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        textView3 = (TextView) view.findViewById(R.id.textView3);
        imageView3 = (ImageView) view.findViewById(R.id.imageView3);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        bindText(textView3, dataMapper.getTextView3Data(), dataMapper.getTextView3ContentDescription());
        // The image is set on every bind even when it will be hidden, so only its visibility
        // depends on the schedule flag.
        imageView3.setImageResource(dataMapper.getImageView3ResourceStringDrawable());
        imageView3.setContentDescription(dataMapper.getImageView3ContentDescription());
        imageView3.setVisibility(mIsInMySchedule ? View.VISIBLE : View.GONE);
        // mRightActionView must be an ImageView in this layout, because its image is set directly.
        ImageView overflow = (ImageView) mRightActionView;
        overflow.setImageResource(dataMapper.getImageView2ResourceStringDrawable());
        overflow.setContentDescription(dataMapper.getImageView2ContentDescription());
        // A null background removes the view's background drawable, leaving just the icon.
        overflow.setBackground(null);
        overflow.setVisibility(View.VISIBLE);
        // not focusable, so that the list row keeps its own taps
        overflow.setFocusable(false);
        // Set on every bind, replacing any earlier listener.
        overflow.setOnClickListener(mOverflowClick);
    }

    @Override
    public void styleView() {
        super.styleView();
        TextUtility.setTextColor(textView3, mStyleSheet.getSubtitleColor());
        // Read from the subtitle_text_size integer resource each time styleView runs.
        TextUtility.setTextSize(textView3, mContext.getResources().getInteger(R.integer.subtitle_text_size));
    }
}
