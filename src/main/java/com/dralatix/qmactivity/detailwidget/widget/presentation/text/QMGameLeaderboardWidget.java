/*
 * Fills a three-column leaderboard row with the rank, the total game score and the attendee's
 * name, plus a circular avatar. setDataMapper loads the full attendee record through AttendeeDAO
 * by the leaderboard attendee id, to get the image URL, first name and initials. It picks the
 * placeholder: an initials circle when there is no image URL and the first name starts with a
 * letter or digit, otherwise the default attendee drawable. The record is invalidated once the
 * mapper is attached. bindView replaces the mapped name with a version whose last name is bold,
 * and hides the right action view.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QMAttendee;
import com.dralatix.conference.gamification.model.QMLeaderboardAttendee;
import com.dralatix.core.QMContext;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmactivity.detailwidget.widget.QMCircleTextDrawable;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.CropCircleTransformation;
import com.dralatix.utility.picasso.QPicQMContext;

/**
 * The <class>QMGameLeaderboardWidget</class> is meant to attach/display data
 * of the <class>QMLeaderboardAttendee</class> data object. The class will construct
 * a view that displays the attendee's rank, total score, full name and image.
 */
public class QMGameLeaderboardWidget
    extends QMTripleColumnTextImageWidget{

    /**
     * The leaderboard entry for this row, read by setDataMapper and bindView.
     */
    protected QMLeaderboardAttendee mQMObject;


    /**
     * Used to load the attendee's profile on each setDataMapper call.
     */
    protected AttendeeDAO mAttendeeDAO;

    /**
     *
     * @param context
     * @param qmContext
     * @param styleSheet
     * @param qPic
     * @param gameAttendee
     * @param attendeeDAO
     * @param contentDescription
     */
    public QMGameLeaderboardWidget(Context context,
                                   QMContext qmContext,
                                   QMStyleSheet styleSheet,
                                   QPicQMContext qPic,
                                   QMLeaderboardAttendee gameAttendee,
                                   AttendeeDAO attendeeDAO, String contentDescription){

      super(context, qmContext, styleSheet, qPic, contentDescription);
      mAttendeeDAO = attendeeDAO;
      this.mQMObject = gameAttendee;
    }

    public void setDataMapper(){

          // The record is loaded once per call; it supplies only the image and initials fields
          // used below.
          QMAttendee attendee = mAttendeeDAO.init(mQMObject.getLeaderboardAttendeeId());

            QMPresentationWidgetDataMapper dataMapper = new QMPresentationWidgetDataMapper<QMLeaderboardAttendee>(mStyleSheet);

            if(mQMObject != null){

                //rank
                dataMapper.setTextView1Data(mQMObject.getRank());
                dataMapper.setTextView1ContentDescription(mContext.getString(R.string.GAME_CENTER_LEADERBOARD_RANK));

                //total score
                dataMapper.setTextView2Data(mQMObject.getTotalGameScore());
                dataMapper.setTextView2ContentDescription(mContext.getString(R.string.GAME_CENTER_LEADERBOARD_SCORE));

                //name
                dataMapper.setTextView3Data(mQMObject.getFullName());
                dataMapper.setTextView3ContentDescription(mContext.getString(R.string.GAME_CENTER_LEADERBOARD_NAME));



                // no image but a usable first name: display the initials as placeholder
                String smallImageUrl = attendee.getSmallImageUrl();
                String firstName = attendee.getFirstName();

                // Example: no image URL and first name "Ana" gives an initials circle. First name
                // "" or "_ana", or any non-empty URL, gives the default drawable.
                if(TextUtils.isEmpty(smallImageUrl) && TextUtility.isFirstCharAlphanumeric(firstName)) {
                    String fullInitial = attendee.getInitials();

                    // The initials circle uses the stylesheet's row header text and background
                    // colors.
                    QMCircleTextDrawable qmCircleTextDrawable = new QMCircleTextDrawable(mContext, fullInitial,
                        mStyleSheet.getRowHeaderTextColor(), mStyleSheet.getRowHeaderBackgroundColor());

                    // The empty URL is still passed, so the initials drawable stays as the shown
                    // placeholder.
                    dataMapper.setImageView1(smallImageUrl, qmCircleTextDrawable,
                        mContext.getString(R.string.GAME_CENTER_LEADERBOARD_IMAGE), new
                        CropCircleTransformation());

                }else{
                    // otherwise use the default attendee image as placeholder
                    dataMapper.setImageView1(smallImageUrl,
                        R.drawable.image_attendee_default, mContext.getString(
                        R.string.GAME_CENTER_LEADERBOARD_IMAGE), new CropCircleTransformation());


                }

            }

            //attach dataMapper
            setDataMapper(dataMapper);
        // Called only after every attendee value needed has been read into the mapper.
        attendee.invalidate();
    }




    @Override
    public void bindView(View v){

        // Binds the mapped rank, score and plain full name first.
        super.bindView(v);

        if(mQMObject != null){
            // Placed after the parent bind so the bold-last-name text replaces the plain name just
            // bound.
            textView3.setText(mQMObject.getFullNameLastNameBold());

        }
        // Leaderboard rows show no right action.
        mRightActionView.setVisibility(View.GONE);

    }


}
