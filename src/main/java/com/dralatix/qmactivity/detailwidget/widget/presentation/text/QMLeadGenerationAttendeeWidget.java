/*
 * Extends the attendee row with a note button that opens the lead-generation notes editor for this
 * attendee. The notes and lead-generation components are looked up by name in the event's
 * component map. The button is shown and wired only when both exist and notes are configured. On
 * click, the lead-generation record for this attendee and the signed-in user's attendee id is
 * loaded. Its id is passed as the "activeRecordObjectID" extra of the component's edit-notes
 * intent.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.conference.attendees.model.QMAttendee;
import com.dralatix.conference.leadgeneration.QMLeadGenerationComponent;
import com.dralatix.conference.leadgeneration.model.QMMyLeadGeneration;
import com.dralatix.conference.mynotes.QMMyNotesComponent;
import com.dralatix.core.QMContext;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.utility.picasso.QPicQMContext;

public class QMLeadGenerationAttendeeWidget
    extends QMAttendeeWidget{

    /**
     * Kept to look up components and to get the current user's attendee id at click time.
     */
    private QMQuickEvent qmQuickEvent;
    private QMMyNotesComponent myNotesComponent;
    private QMLeadGenerationComponent leadGenerationComponent;

    public QMLeadGenerationAttendeeWidget(Context context, QMContext qmContext, QMQuickEvent qmQuickEvent, QMStyleSheet styleSheet, QPicQMContext qPic, QMAttendee attendee, String contentDescription) {
        super(context, qmContext, qmQuickEvent, styleSheet, qPic, attendee, contentDescription);
        this.qmQuickEvent = qmQuickEvent;
        // Each lookup yields null when no component with that name is registered; the null checks
        // at bind and show time handle that.
        this.myNotesComponent = (QMMyNotesComponent)this.qmQuickEvent.getQMComponentsByName().get(QMMyNotesComponent.getComponentName());
        this.leadGenerationComponent = (QMLeadGenerationComponent)this.qmQuickEvent.getQMComponentsByName().get(QMLeadGenerationComponent.getComponentName());
    }

    @Override
    public void bindView(View convertView) {

        super.bindView(convertView);
        // Attached after the parent bind, using the attendee the parent row holds.
        setNoteButtonOnClickListener(mContext, mRightActionView, mQMObject);
    }

    // opens the note editor for the lead generation record of this attendee
    private void setNoteButtonOnClickListener(final Context context, final View view, final QMAttendee qmObject) {


        // The same three conditions as showRightView; when any fails, no listener is set.
        if(leadGenerationComponent != null && myNotesComponent != null && myNotesComponent.isConfigured()){

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Loaded at click time rather than bind time, keyed by the pair of attendee id
                    // and current user attendee id.
                    QMMyLeadGeneration qmMyLeadGeneration = leadGenerationComponent.getMyLeadGenerationDAO().init(qmObject.getAttendeeId(), qmQuickEvent.getQMUserManager().getUserAttendeeId());

                    Intent editIntent = leadGenerationComponent.getEditNotesIntent(context);
                    editIntent.putExtra("activeRecordObjectID", qmMyLeadGeneration.getMyLeadGenerationId());
                    context.startActivity(editIntent);
                }
            });
        }
    }



    @Override
    public void showRightView(){

        // Looks the components up again instead of using the fields; when the conditions fail,
        // visibility is left untouched here.
        QMMyNotesComponent notesComponent = (QMMyNotesComponent)qmQuickEvent.getQMComponentsByName().get(QMMyNotesComponent.getComponentName());
        QMLeadGenerationComponent leadComponent = (QMLeadGenerationComponent)qmQuickEvent.getQMComponentsByName().get(QMLeadGenerationComponent.getComponentName());

        if(leadComponent != null && notesComponent != null && notesComponent.isConfigured()) {

            mRightActionView.setVisibility(View.VISIBLE);
            mRightActionView.setEnabled(true);
            mRightActionView.setBackground(mContext.getResources().getDrawable(R.drawable.button_row_note_selector));
        }

    }


}
