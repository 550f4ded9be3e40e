/*
 * Lays out a label and a value side by side using the left-label layout. By default the label is
 * right-aligned and the value left-aligned, both vertically centered, in the title color at normal
 * text size. Where the data mapper carries an explicit style for either text view, that style is
 * applied instead.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.view.Gravity;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPicQMContext;

public class QMLeftLabelSingleTextWidget extends QMSmartTextBlockWidget{


    public QMLeftLabelSingleTextWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, QPicQMContext qPic, String contentDescription){
        super(context, qmContext, styleSheet, qPic, contentDescription);
    }

    @Override
    protected int getLayout() {
        // Swaps in the two-column layout; the rest of the block behavior comes from the parent.
        return R.layout.qm_left_label_single_text_widget;
    }



    @Override
    public void styleView() {

        super.styleView();

        // A data mapper must already be attached, since it is read here without a null check.
        if(dataMapper.getTextView1Style() == null){

            TextUtility.setTextGravity(textView1, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            TextUtility.setTextColor(textView1, mStyleSheet.getTitleColor());
            TextUtility.setTextSize(textView1, mContext.getResources().getInteger(R.integer.normal_text_size));
        }else{
            // An explicit mapper style replaces all three defaults for that view, not just one.
            setTextStyle(textView1, dataMapper.getTextView1Style());
        }


        if(dataMapper.getTextView2Style() == null){
            // The value mirrors the label's defaults but hugs the left, so the two meet at the
            // column boundary.
            TextUtility.setTextGravity(textView2, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            TextUtility.setTextColor(textView2, mStyleSheet.getTitleColor());
            TextUtility.setTextSize(textView2, mContext.getResources().getInteger(R.integer.normal_text_size));
        }else{
            setTextStyle(textView2, dataMapper.getTextView2Style());
        }
    }
}
