package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.conference.exhibitors.model.QMExhibitor;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPicQMContext;

public class QMExhibitorWidget extends QMLargeImageRowWidget<QMExhibitor> {

	public QMExhibitorWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, QPicQMContext qPic, Localer localer,
                             QMExhibitor qmObject, Drawable placeholderDrawable, boolean useListLayout, String contentDescription) {
		super(context, qmContext, styleSheet, qPic, localer, qmObject, placeholderDrawable, useListLayout, contentDescription);
		// This assignment runs only after the parent constructor has already built the data
		// mapper.
		mStyleSheet = styleSheet;
	}

    @Override
    public void bindView(View v) {
        // Set before the parent binds the row, so the row view accepts long presses.
        v.setLongClickable(true);

        super.bindView(v);

    }

    @Override
    protected void setDataMapper() {

        QMPresentationWidgetDataMapper dataMapper = new QMPresentationWidgetDataMapper<QMExhibitor>(mStyleSheet);

        // With no exhibitor, an empty mapper is still attached, so the row binds without title,
        // subtitle or image.
        if (mQMObject != null) {

            // TITLE
            dataMapper.setTextView1Data(mQMObject.getCompany());
            dataMapper.setTextView1ContentDescription(mContext.getString(R.string.EXHIBITOR_ROW_TITLE));

            // SUBTITLE
            dataMapper.setTextView2Data(getBoothNumberText());
            dataMapper.setTextView2ContentDescription(mContext.getString(R.string.EXHIBITOR_ROW_BOOTH_NUMBER));

            // No transformation is passed for the logo, unlike the circular crop other rows use.
            dataMapper.setImageView1(mQMObject.getImageUrl(), mPlaceholderDrawable, mContext.getString(R.string.EXHIBITOR_ROW_LOGO), null);

        }

        //attach data mapper
        setDataMapper(dataMapper);
    }


    /**
     * Reads mLocaler, which the parent assigns before attachData, so it is usable during
     * construction.
     */
    private String getBoothNumberText() {
        String boothNumber = mQMObject.getBoothNumber();
        // Format "Booth #: boothNumber" only if booth number is set
        if (!TextUtility.isEmpty(boothNumber)) {
            // A booth of "A12" gives the localized booth label, then ": A12".
            return mLocaler.getString(L.LABEL_BOOTH_NUMBER) + ": " + boothNumber;
        }
        // An empty string leaves the subtitle blank rather than showing a label with no number.
        return "";
    }



}
