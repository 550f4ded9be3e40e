/*
 * Maps one QMAttendee onto the standard row. It overrides the base's setDataMapper hook to fill a
 * fresh presentation mapper with the attendee's name, company and a circle-cropped image. bindView
 * lets the base bind that mapper first. It then hides the right action view and calls the
 * showRightView hook.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.conference.attendees.model.QMAttendee;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.utility.picasso.CropCircleTransformation;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * Attendee row: round photo (the default attendee image without one), full name and company. The
 * right action view is hidden at each bind, then showRightView lets a subclass show its own.
 */
public class QMAttendeeWidget extends QMStandardRowWidget<QMAttendee> {

    public QMAttendeeWidget(Context context, QMContext qmContext, QMQuickEvent qmQuickEvent, QMStyleSheet styleSheet,
                            QPicQMContext qPic, QMAttendee attendee, String contentDescription) {
        super(context, qmContext, styleSheet, qPic, attendee, contentDescription);
    }

    @Override
    protected void setDataMapper() {
        QMPresentationWidgetDataMapper<QMAttendee> dataMapper = new QMPresentationWidgetDataMapper<>(mStyleSheet);
        // With no attendee the mapper stays empty but is still installed, so the base always has a
        // mapper to bind.
        if (mQMObject != null) {
            dataMapper.setTextView1Data(mQMObject.getFullName());
            dataMapper.setTextView2Data(mQMObject.getCompany());
            // The full name doubles as the image's content description, and the crop is done by
            // the transformation passed here.
            dataMapper.setImageView1(mQMObject.getSmallImageUrl(), R.drawable.image_attendee_default,
                    mQMObject.getFullName(), new CropCircleTransformation());
        }
        setDataMapper(dataMapper);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // The view is hidden after super.bindView and before the hook, so an override of
        // showRightView always starts from a hidden view and only needs to show its own.
        mRightActionView.setVisibility(View.GONE);
        showRightView();
    }

    /**
     * Shows the row's right action; a plain attendee row has none.
     */
    public void showRightView() {
    }
}
