/*
 * Base for row widgets that show one data object over a large image. It keeps the object,
 * localizer, placeholder drawable and layout flag. Each time data is attached, including in the
 * constructor, it rebuilds the data mapper through the subclass's setDataMapper. styleView then
 * lays fixed centering, sizes and a single text color over the parent's styling.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.widget.presentation.QMLargeImageWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPicQMContext;

public abstract class QMLargeImageRowWidget<Data>
    extends QMLargeImageWidget implements QMRowWidgetInterface<Data> {


    protected Data mQMObject;
    protected Localer mLocaler;
    protected Drawable mPlaceholderDrawable;
    /**
     * Assigned after attachData, so a setDataMapper run during construction still sees false.
     */
    protected boolean mUseListLayout; // Show the widget as a list item (not row)


    public QMLargeImageRowWidget(Context context,
			QMContext qmContext, QMStyleSheet styleSheet, QPicQMContext qPic, Localer localer,
                                 Data data, Drawable placeholderDrawable, boolean useListLayout, String contentDescription) {
        super(context, qmContext, styleSheet, qPic, contentDescription);
        // mLocaler and mPlaceholderDrawable are set before attachData because subclass mappers
        // read them while the constructor runs.
        mLocaler = localer;
        mPlaceholderDrawable = placeholderDrawable;
        attachData(data);
        mUseListLayout = useListLayout;
    }

    @Override
    public void attachData(Data data) {
      // Replacing the object always rebuilds the mapper; a null object is passed to setDataMapper
      // as is.
      this.mQMObject = data;
        //get the data mapper of the widget and attach the data value provider
        setDataMapper();
    }
    
    @Override 
    public void setupView(View v){
    	
    	super.setupView(v);

    }

    @Override
    public void styleView() {

        super.styleView();
        TextUtility.setTextGravity(textView1, Gravity.CENTER_HORIZONTAL);
        // Applied after super.styleView, so this color replaces any stylesheet color on all three
        // text views.
        String hardCodedTextColor = "#FF4B4B4B";
        TextUtility.setTextColor(textView1, Color.parseColor(hardCodedTextColor));
        TextUtility.setTextSize(textView1, mContext.getResources().getInteger(R.integer.normal_text_size));

        TextUtility.setTextSize(textView2, mContext.getResources().getInteger(R.integer.subtitle_text_size));
        TextUtility.setTextColor(textView2, Color.parseColor(hardCodedTextColor));
        TextUtility.setTextTypeFace(textView2, Typeface.BOLD);
        TextUtility.setTextColor(textView3, Color.parseColor(hardCodedTextColor));
        TextUtility.setTextSize(textView3, mContext.getResources().getInteger(R.integer.subtitle_text_size));
        // The later setBackgroundColor call decides the final background of the action view.
        actionView.setBackgroundResource(R.drawable.bg_opaque_selector);
        actionView.setBackgroundColor(Color.WHITE);
    }


    /**
     * Implementations build a QMPresentationWidgetDataMapper from mQMObject and attach it. The
     * call comes from the base constructor, so fields assigned in a subclass constructor are still
     * unset then.
     */
    protected abstract void setDataMapper();



    
}
