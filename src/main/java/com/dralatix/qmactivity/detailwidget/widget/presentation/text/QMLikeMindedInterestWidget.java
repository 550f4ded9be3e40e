package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.conference.likeminded.model.QMInterest;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * Interest row with the interest name and a save button on the right.
 */
public class QMLikeMindedInterestWidget
    extends QMStandardRowWidget<QMInterest>{



    /**
     * @param context the package resolving context
     * @param qmContext the qmContext
     * @param styleSheet styleSheet of this widget
     * @param qPic image loader
     * @param qmInterest data object to bind the attributes to
     * @param contentDescription content description of the widget
     */
    public QMLikeMindedInterestWidget(final Context context, final QMContext qmContext,
    		final QMStyleSheet styleSheet, QPicQMContext qPic, QMInterest qmInterest, String contentDescription){
        super(context, qmContext, styleSheet, qPic, qmInterest, contentDescription);
    }

    @Override
    public void setDataMapper() {
    	
        QMPresentationWidgetDataMapper dataMapper = new QMPresentationWidgetDataMapper<QMInterest>(mStyleSheet);
        
        // With no interest, an empty mapper is attached.
        if(mQMObject != null){

            //Name
            dataMapper.setTextView1Data(mQMObject.getName());
            dataMapper.setTextView1ContentDescription(mContext.getString(R.string.LIKEMINDED_INTEREST_NAME));

        }
        //attach dataMapper
        setDataMapper(dataMapper);
        
    }
    
    @Override 
    public void bindView(View v){
    	super.bindView(v);

        //set dynamic resource for the right action button
        mRightActionView.setBackgroundResource(R.drawable.button_save);
        mRightActionView.setContentDescription(mContext.getString(R.string.LIKEMINDED_INTEREST_SELECTOR));

        //styling the save icon
        BitmapDrawableUtility.styleDrawable(mRightActionView.getBackground(), mStyleSheet.getTitleColor());
    }

   

}
