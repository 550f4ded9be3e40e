package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.conference.infobooths.model.QMInfoBooth;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * The <class>QMInfoBoothWidget</class> is meant to attach/display data
 * of the <class>QMInfoBooth</class> data object. The class will construct
 * a view that displays the info booth's title.
 */
public class QMInfoBoothWidget
    extends QMStandardRowWidget<QMInfoBooth>{



    /**
     * @param context the package resolving context
     * @param qmContext the qmContext
     * @param styleSheet styleSheet of this widget
     * @param qPic image loader
     * @param qmObject data object to bind the attributes to
     * @param contentDescription content description of the widget
     */
    public QMInfoBoothWidget(Context context, QMContext qmContext,
    		QMStyleSheet styleSheet, QPicQMContext qPic, QMInfoBooth qmObject, String contentDescription){
        // Title-only row for an info booth.
        super(context, qmContext, styleSheet, qPic, qmObject, contentDescription);
        this.mStyleSheet = styleSheet;
    }

    @Override
    public void setDataMapper() {
    	
        QMPresentationWidgetDataMapper dataMapper = new QMPresentationWidgetDataMapper<QMInfoBooth>(mStyleSheet);
        
        // With no booth, an empty mapper is attached.
        if(mQMObject != null){

            dataMapper.setTextView1Data(mQMObject.getTitle());
            dataMapper.setTextView1ContentDescription(mContext.getString(R.string.INFO_BOOTH_ROW_TITLE));

        }
        //attach dataMapper
        setDataMapper(dataMapper);
        
    }
    
    @Override
    public void bindView(View v){
    	super.bindView(v);

        if (mQMObject != null) {
            // Title is written again after the base bind, so the view shows the booth's title
            // whatever the base bind set.
            textView1.setText(mQMObject.getTitle());
        }
    }

}
