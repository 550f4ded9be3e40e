/*
 * Supplies the event detail widget with its content: text, styles and content descriptions for the
 * text slots, and image sources for three image views, all read from one QMEvent and the style
 * sheet. Only the first three text slots and the three image slots are filled. Text slots 4 and 5
 * and the badge return null for every getter, and unused resource ids are 0. Nothing is cached, so
 * each getter reads the event again on every call.
 */
package com.dralatix.qmactivity.detailwidget.datamapper;

import android.net.Uri;
import android.view.Gravity;

import com.dralatix.app3182.R;
import com.dralatix.conference.events.model.QMEvent;
import com.dralatix.qmactivity.detailwidget.style.QMWidgetStyle;
import com.dralatix.qmstylesheet.QMStyleSheet;

public class QMEventWidgetDataMapper extends QMPresentationWidgetDataMapper implements QMPresentationWidgetDataMapperInterface {

    private QMEvent event;
    /**
     * The same style sheet is also passed to the superclass and kept here so the style getters can
     * read its title color.
     */
    private QMStyleSheet qpStyleSheet;

    public QMEventWidgetDataMapper(QMEvent event, QMStyleSheet styleSheet) {
        super(styleSheet);
        this.event = event;
        qpStyleSheet = styleSheet;
    }

    public String getTextView1Data() {
        // Joins the date and the start time with one space, so date D and time T give "D T".
        // String concatenation turns a null part into the text "null" instead of failing.
        return  event.getEventDate() + " " + event.getStartTime();
    }

    public QMWidgetStyle getTextView1Style() {
        // A new style object is built on each call, so the title view's style is never shared with
        // another slot. Slot 2 below gets an identical style.
        return new QMWidgetStyle().setTextSize(14).setTextAlignment(Gravity.LEFT).setTextColor(qpStyleSheet.getTitleColor());
    }

    public String getTextView1ContentDescription() {
        return "EventDetail_DateTime_TextView";
    }

    public String getTextView2Data() {
        return event.getTitle();
    }

    public QMWidgetStyle getTextView2Style() {
        return new QMWidgetStyle().setTextSize(14).setTextAlignment(Gravity.LEFT).setTextColor(qpStyleSheet.getTitleColor());
    }

    public String getTextView2ContentDescription() {
        return "EventDetail_Title_TextView";
    }

    public String getTextView3Data() {
        return event.getLocation();
    }

    public QMWidgetStyle getTextView3Style() {
        return null;
    }

    public String getTextView3ContentDescription() {
        return "EventDetail_Location_TextView";
    }

    public String getTextView4Data() {
        return null;
    }

    public QMWidgetStyle getTextView4Style() {
        return null;
    }

    public String getTextView4ContentDescription() {
        return null;
    }

    public String getTextView5Data() {
        return null;
    }

    public QMWidgetStyle getTextView5Style() {
        return null;
    }

    public String getTextView5ContentDescription() {
        return null;
    }

    public String getBadgeTextData() {
        return null;
    }

    public QMWidgetStyle getBadgeTextStyle() {
        return null;
    }

    public String getBadgeContentDescription() {
        return null;
    }

    public String getImageView1ResourceString() {
        return null;
    }

    public Uri getImageView1ResourceStringUri() {
        return null;
    }

    /**
     * 0 is never a valid Android resource id, so here it means no drawable. The placeholder below
     * is this slot's only image source.
     */
    public int getImageView1ResourceStringDrawable() {
        return 0;
    }

    public int getImageView1Placeholder() {
        return R.drawable.image_default_event;
    }

    public String getImageView1ContentDescription() {
        return "EventDetail_EventImage_ImageView";
    }

    public String getImageView2ResourceString() {
        return null;
    }

    public Uri getImageView2ResourceStringUri() {
        return null;
    }

    public int getImageView2ResourceStringDrawable() {
        // Slot 2 uses the same drawable both as its image and as its placeholder.
        return com.lumi.sdkui.R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha;
    }

    public int getImageView2Placeholder() {
        return com.lumi.sdkui.R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha;
    }

    public String getImageView2ContentDescription() {
        return "EventDetail_PopOverMenu_ImageView";
    }

    public String getImageView3ResourceString() {
        return null;
    }

    public Uri getImageView3ResourceStringUri() {
        return null;
    }

    public int getImageView3ResourceStringDrawable() {
        return R.drawable.image_indicator_check;
    }

    public int getImageView3Placeholder() {
        // The check mark has no placeholder. Its image comes straight from the drawable id above.
        return 0;
    }

    public String getImageView3ContentDescription() {
        return "EventDetail_CheckMark_ImageView";
    }

}
