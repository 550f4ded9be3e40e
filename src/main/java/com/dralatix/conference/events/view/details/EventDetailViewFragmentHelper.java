/*
 * Builds the ordered widget sections for an event's detail screen: a title, date, time and
 * location block, then optional description, speakers, session Q&A, surveys, documents, notes and
 * discussion-board sections. The constructor looks up each optional component by name and takes
 * its DAO, leaving both null when the component is absent. getWidgetSections stores the context,
 * style sheet, event and fragment manager in fields that every builder method reads, so it must
 * run before any of them. Each optional section is added only when its component exists and passes
 * its own check. Several checks also cache what they find, such as a landmark or live-insight
 * record, for later widgets and click handlers to use.
 */
package com.dralatix.conference.events.view.details;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.dralatix.app3182.R;
import com.dralatix.conference.documents.QMDocumentsComponent;
import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.documents.model.QMDocument;
import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QMEvent;
import com.dralatix.conference.interactivemaps.QMInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.dao.LandmarkDAO;
import com.dralatix.conference.interactivemaps.model.QMLandmark;
import com.dralatix.conference.liveinsights.QMLiveInsightsComponent;
import com.dralatix.conference.liveinsights.model.QMLiveInsight;
import com.dralatix.conference.mynotes.QMMyNotesComponent;
import com.dralatix.conference.mynotes.dao.MyNoteDAO;
import com.dralatix.conference.mynotes.model.QMMyNote;
import com.dralatix.conference.sessionqa.QMSessionQAComponent;
import com.dralatix.conference.speakers.QMSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.surveys.QMSurveysComponent;
import com.dralatix.conference.surveys.dao.SurveySessionDAO;
import com.dralatix.conference.surveys.model.QMSurveySession;
import com.dralatix.conference.venues.QMVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMObject;
import com.dralatix.qmactivity.detailwidget.QMDetailViewFragmentHelper;
import com.dralatix.qmactivity.detailwidget.action.QMWidgetAction;
import com.dralatix.qmactivity.detailwidget.adapter.DocumentsWidgetListAdapter;
import com.dralatix.qmactivity.detailwidget.adapter.MyNotesWidgetListAdapter;
import com.dralatix.qmactivity.detailwidget.adapter.SpeakersWidgetCursorAdapter;
import com.dralatix.qmactivity.detailwidget.adapter.SurveysWidgetListAdapter;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSection;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSectionInterface;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSectionWithBuiltInHeader;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmactivity.detailwidget.widget.input.QMTextFieldWidget;
import com.dralatix.qmactivity.detailwidget.widget.layout.QMHorizontalLayoutWidget;
import com.dralatix.qmactivity.detailwidget.widget.list.QMBaseListWidget;
import com.dralatix.qmactivity.detailwidget.widget.list.QMMyNotesListWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.QMExpandableTextBlockWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.QMExpandableWebViewWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMEventDateWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMEventTimeWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMSingleItemIconAndTextWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMSmartTextBlockWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTitleBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.Map;

public class EventDetailViewFragmentHelper extends QMDetailViewFragmentHelper {

    private EventDAO mEventDAO;
    private SpeakerDAO mSpeakerDAO;
    private SurveySessionDAO mSurveySessionDAO;
    private DocumentDAO mDocumentDAO;
    private MyNoteDAO mMyNoteDAO;
    private VenueDAO mVenueDAO;

    private QMStyleSheet mStyleSheet;

    private QMQuickEvent mQuickEvent;
    private QMEventsComponent mEventsComponent;
    private QMSpeakersComponent mSpeakersComponent;
    private QMSessionQAComponent mSessionQAComponent;
    private QMSurveysComponent mSurveysComponent;
    private QMDocumentsComponent mDocumentsComponent;
    private QMMyNotesComponent mNotesComponent;
    private QMVenuesComponent mVenuesComponent;
    private QMInteractiveMapsComponent mInteractiveMapsComponent;
    private QMLiveInsightsComponent mJoinInComponent;
    private Localer mLocaler;
    private QMContext mQMContext;
    private QMEvent mDetailObject;
    private Context mContext;
    private FragmentManager mFragmentManager;
    /**
     * Set by isLumiDiscussionsEnabled and read by getDiscussionHeaderTitle, which needs it to be
     * non-null.
     */
    private QMLiveInsight mLiveInsights;
    /**
     * Set by isLandmarkConfigured or setEventLandmark, and read later by the location widget's
     * click handler.
     */
    private QMLandmark mEventLandmark;
    /**
     * Set only when the attendee-seat query finds a row, and then captured by the seat widget's
     * click handler.
     */
    private QMLandmark mAttendeeSeatLandmark;

    /**
     * Components are resolved before DAOs because every optional DAO is taken from its component.
     * eventsComponent must not be null, since initializeDAOs calls getEventDAO on it without a
     * check.
     */
    public EventDetailViewFragmentHelper(QMQuickEvent quickEvent, QMEventsComponent eventsComponent) {
        mQuickEvent = quickEvent;
        mLocaler = mQuickEvent.getLocaler();
        mQMContext = mQuickEvent.getQMContext();
        mEventsComponent = eventsComponent;
        initializeComponents();
        initializeDAOs();
    }

    /**
     * A name with no entry in the map leaves its field null, and later code checks for null before
     * use. An entry of another type under that name would fail the cast with a ClassCastException.
     */
    private void initializeComponents() {
        Map<String, QMComponent> components = mQuickEvent.getQMComponentsByName();
        mSpeakersComponent = (QMSpeakersComponent) components.get(QMSpeakersComponent.getComponentName());
        mSessionQAComponent = (QMSessionQAComponent) components.get(QMSessionQAComponent.getComponentName());
        mSurveysComponent = (QMSurveysComponent) components.get(QMSurveysComponent.getComponentName());
        mDocumentsComponent = (QMDocumentsComponent) components.get(QMDocumentsComponent.getComponentName());
        mNotesComponent = (QMMyNotesComponent) components.get(QMMyNotesComponent.getComponentName());
        mVenuesComponent = (QMVenuesComponent) components.get(QMVenuesComponent.getComponentName());
        mInteractiveMapsComponent = (QMInteractiveMapsComponent) components.get(QMInteractiveMapsComponent.getComponentName());
        mJoinInComponent = (QMLiveInsightsComponent) components.get(QMLiveInsightsComponent.getComponentName());

    }

    /**
     * Each optional DAO is null exactly when its component is null, so code that checks a
     * component for null can then use its DAO.
     */
    private void initializeDAOs() {
        mEventDAO = mEventsComponent.getEventDAO();
        mSpeakerDAO = mSpeakersComponent != null ? mSpeakersComponent.getSpeakerDAO() : null;
        mSurveySessionDAO = mSurveysComponent != null ? mSurveysComponent.getSurveySessionDAO() : null;
        mDocumentDAO = mDocumentsComponent != null ? mDocumentsComponent.getDocumentDAO() : null;
        mMyNoteDAO = mNotesComponent != null ? mNotesComponent.getMyNoteDAO() : null;
        mVenueDAO = mVenuesComponent != null ? mVenuesComponent.getVenueDAO(): null;
    }

    /**
     * The four fields are assigned first because every add* method reads them rather than taking
     * parameters. Sections are appended in a fixed order, and that order is the order of the
     * returned list.
     */
    @Override
    public ArrayList<QMWidgetSectionInterface> getWidgetSections(Context context,
            QMStyleSheet styleSheet, QMObject detailObject, FragmentManager fragMgr) {
        mContext = context;
        mStyleSheet = styleSheet;
        mDetailObject = (QMEvent) detailObject;
        mFragmentManager = fragMgr;
        ArrayList<QMWidgetSectionInterface> sections = new ArrayList<QMWidgetSectionInterface>();

        // The info section is the only one added without a condition.
        sections.add(addEventInfo());

        if (!TextUtils.isEmpty(mDetailObject.getDescription())) {
            sections.add(addEventDescription());
        }
        // Speakers, surveys and documents need at least one linked row for this event, counted by
        // isComponentConfiguredWithData. Q&A and notes only need the component to be available.
        if (mSpeakersComponent != null && isComponentConfiguredWithData(mSpeakersComponent, mDetailObject)) {
            // When login is required, the builder shows a log-in prompt instead of querying
            // speaker data.
            if (mSpeakersComponent.isLoginRequired()) {
                sections.add(addEventSpeakersList(true));
            } else {
                sections.add(addEventSpeakersList(false));
            }
        }
        // Q&A also needs the event's own flag, so an available component still shows nothing for
        // events that do not allow it.
        if (mSessionQAComponent != null && mSessionQAComponent.isAvailable() && mDetailObject.getAllowSessionQA()) {
            if (mSessionQAComponent.isLoginRequired()) {
                sections.add(addEventSessionQA(true));
            } else {
                sections.add(addEventSessionQA(false));
            }
        }
        if (mSurveysComponent != null && isComponentConfiguredWithData(mSurveysComponent, mDetailObject)) {
            if (mSurveysComponent.isLoginRequired()) {
                sections.add(addEventSurveysList(true));
            } else {
                sections.add(addEventSurveysList(false));
            }
        }
        if (mDocumentsComponent != null && isComponentConfiguredWithData(mDocumentsComponent, mDetailObject)) {
            if (mDocumentsComponent.isLoginRequired()) {
                sections.add(addEventDocumentsList(true));
            } else {
                sections.add(addEventDocumentsList(false));
            }
        }
        // Notes are offered on every event once the component is available, because they belong to
        // the attendee, not to linked data.
        if (mNotesComponent != null && mNotesComponent.isAvailable()) {
            if (mNotesComponent.isLoginRequired()) {
                sections.add(addEventNote(true));
            } else {
                sections.add(addEventNote(false));
            }
        }
        // The check also caches mLiveInsights, which addLumiDiscussionBoards reads through
        // getDiscussionHeaderTitle, so this check must come before that builder.
        if(mJoinInComponent != null && isLumiDiscussionsEnabled(mJoinInComponent, mDetailObject)) {
            sections.add(addLumiDiscussionBoards());
        }

        return sections;
    }

    /**
     * The two date and time widgets share one horizontal row. Location and seat widgets are built
     * only when there is something to show or open.
     */
    protected QMWidgetSectionInterface addEventInfo() {
        QMWidgetSection section = new QMWidgetSection(mContext);

        QMTitleBlockWidget titleBlockWidget = new QMTitleBlockWidget(mContext, mQMContext,
                mStyleSheet,
                mDetailObject.getTitle(), mContext.getString(R.string.SESSION_DETAIL_TITLE));
        QMHorizontalLayoutWidget eventDateTimeWidget = new QMHorizontalLayoutWidget(mContext, mQMContext,
                mStyleSheet, null);
        QMEventDateWidget dateWidget = new QMEventDateWidget(mContext, mQMContext,
                mStyleSheet,
                mDetailObject.getEventDate(), mContext.getString(R.string.SESSION_DETAIL_DATE));
        eventDateTimeWidget.addWidget(dateWidget);
        QMSmartTextBlockWidget timeWidget = new QMEventTimeWidget(mContext, mQMContext, mStyleSheet,
                mDetailObject.getStartTime(), mDetailObject.getEndTime(), mContext.getString(R.string.SESSION_DETAIL_TIME));
        eventDateTimeWidget.addWidget(timeWidget);

        QMSingleItemIconAndTextWidget locationWidget = null;
        // Called once here. Besides returning the flag, it stores mEventLandmark, which the click
        // handler below opens.
        final boolean isLandmarkConfigured = isLandmarkConfigured();
        // The venue text wins. The landmark name is only a fallback when the venue text is empty
        // or no venues component is configured.
        String locationWidgetValue = mVenueDAO != null ? mVenueDAO.getEventLocationWithVenue(mDetailObject) : null;
        // The landmark name replaces the text only when the venue text is empty.
        if(TextUtility.isEmpty(locationWidgetValue)) {
            if(isLandmarkConfigured) {
                locationWidgetValue = mEventLandmark.getName();
            }
        }
        // Example: venue text "Hall A" with no landmark gives a widget with a disabled background
        // and no click action. Empty venue text with a landmark named "Room 3" gives a tappable
        // "Room 3". Empty text and no landmark give no widget. A landmark still produces a widget
        // even when its name is empty.
        if(!TextUtility.isEmpty(locationWidgetValue) || isLandmarkConfigured) {
            locationWidget = new QMSingleItemIconAndTextWidget(mContext, mQMContext, mStyleSheet, locationWidgetValue,
                    getLocationPinGraphicResource(),
                    getLocationPinGraphicResource(), mQuickEvent.getQPicContext(),
                    mContext.getString(R.string.SESSION_DETAIL_MAP), null);
            locationWidget.setShouldTintLeftImage(true);
            if (isLandmarkConfigured) {
                locationWidget.setBackgroundResource(locationWidget.getActionBackgroundDrawableResource());
                locationWidget.setItemClick(new QMWidgetAction<QMWidget>(mContext, locationWidget) {
                    @Override
                    public void click(View view, QMWidget widget) {
                        // Login is checked when the user taps, not when the section is built. So a
                        // user who must log in is sent to the log-on screen instead of the map.
                        if (mInteractiveMapsComponent.isLoginRequired()) {
                            Intent logOnIntent = mQuickEvent.getQMUserManager().getLogOnView();
                            mContext.startActivity(logOnIntent);
                        } else {
                            mContext.startActivity(mInteractiveMapsComponent.launchMapWithLandmark(mContext, mEventLandmark));
                        }
                    }
                });

            } else {
                // The disabled background variant matches the theme transparency, just as the pin
                // icon does.
                locationWidget.setBackgroundResource(!mStyleSheet.isThemeTransparent() ? R.drawable.bg_opaque_rounded_bottom_disabled
                        : R.drawable.bg_transparent_rounded_bottom_disabled);
            }
        }

        //Add attendee seat location
        QMSingleItemIconAndTextWidget seatLocationWidget = null;
        // Seat lookup runs for the current attendee. Unlike the event location, this widget is
        // always tappable, because it exists only when a landmark was found.
        if (isAttendeeSeatLandmarkConfigured()) {
            seatLocationWidget = new QMSingleItemIconAndTextWidget(mContext, mQMContext, mStyleSheet, mAttendeeSeatLandmark.getName(),
                    getLocationSeatGraphicResource(),
                    getLocationSeatGraphicResource(), mQuickEvent.getQPicContext(),
                    mContext.getString(R.string.SESSION_DETAIL_MAP), null);
            seatLocationWidget.setShouldTintLeftImage(true);
            seatLocationWidget.setBackgroundResource(seatLocationWidget.getActionBackgroundDrawableResource());
            seatLocationWidget.setItemClick(new QMWidgetAction<QMWidget>(mContext, seatLocationWidget) {
                @Override
                public void click(View view, QMWidget widget) {
                    // Same login gate as the location widget, but it opens the map at the
                    // attendee's seat landmark.
                    if (mInteractiveMapsComponent.isLoginRequired()) {
                        Intent logOnIntent = mQuickEvent.getQMUserManager().getLogOnView();
                        mContext.startActivity(logOnIntent);
                    } else {
                        mContext.startActivity(mInteractiveMapsComponent.launchMapWithLandmark(mContext, mAttendeeSeatLandmark));
                    }
                }
            });
        }

        // Widgets are added in this order: title, date and time row, location, then seat. The two
        // optional widgets are skipped when they were never built.
        section.addWidget(titleBlockWidget);
        section.addWidget(eventDateTimeWidget);
        if(locationWidget!=null){
            section.addWidget(locationWidget);
        }
        if(seatLocationWidget!=null){
            section.addWidget(seatLocationWidget);
        }
        return section;
    }

    /**
     * Chooses the transparent or opaque pin art to match the style sheet's theme. The location
     * widget uses it for both of its image slots.
     */
    private int getLocationPinGraphicResource(){
        return mStyleSheet.isThemeTransparent() ? R.drawable.icon_location_pin_transparent
                : R.drawable.icon_location_pin_opaque;
    }


    /**
     * Seat counterpart of the pin icon, chosen by the same theme test.
     */
    private int getLocationSeatGraphicResource() {
        return mStyleSheet.isThemeTransparent() ? R.drawable.icon_seat_location_pin_transparent
                : R.drawable.icon_seat_location_pin_opaque;
    }

    /**
     * The header section is created even for an empty description, but it then holds no widget.
     * getWidgetSections calls this only for a non-empty description.
     */
    protected QMWidgetSectionInterface addEventDescription() {
        QMWidgetSectionInterface section = new QMWidgetSectionWithBuiltInHeader(mContext, mStyleSheet, mLocaler.getString(L.LABEL_DESCRIPTION),
                mContext.getString(R.string.SESSION_DETAIL_DESCRIPTION_EXPANDER));
        String description = mDetailObject.getDescription();
        if(!TextUtility.isEmpty(description)) {
            QMWidget widget;
            // The pattern, with DOTALL so newlines count, matches any text holding a '<' later
            // followed by a '>'. "Hello <b>hi</b>" goes to the web view, while "a < b" has no
            // closing '>' and stays plain text. "a <> b" also counts as markup.
            if (description.matches("(?s:.*<[^>]*>.*)")) {
                widget = new QMExpandableWebViewWidget(mContext, mQMContext,
                        mStyleSheet, description, mQuickEvent.getQPicContext(), mLocaler,
                        mContext.getString(R.string.SESSION_DETAIL_DESCRIPTION), mContext.getString(R.string.SESSION_DETAIL_DESCRIPTION_SHOW_MORE));
            } else {
                widget = new QMExpandableTextBlockWidget(mContext, mQMContext,
                        mStyleSheet, description, true, mQuickEvent.getQPicContext(), mLocaler,
                        mContext.getString(R.string.SESSION_DETAIL_DESCRIPTION), mContext.getString(R.string.SESSION_DETAIL_DESCRIPTION_SHOW_MORE));
            }
            section.addWidget(widget);
        }
        return section;
    }

    /**
     * With login required, only a prompt field tied to the event's getId() is shown. Otherwise
     * speakers are listed from a query on getObjectId().
     */
    protected QMWidgetSectionInterface addEventSpeakersList(boolean isLoginRequired) {
        QMWidgetSectionInterface speakersSection =  new QMWidgetSectionWithBuiltInHeader(mContext, mStyleSheet, mSpeakersComponent.getTitle(),
                mContext.getString(R.string.SESSION_DETAIL_SPEAKERS_EXPANDER));
        if (isLoginRequired) {
            QMTextFieldWidget speakerWidget = new QMTextFieldWidget(mContext, mQMContext,
                    mLocaler.getString(L.LABEL_LOGIN_REQUIRED), mStyleSheet, mFragmentManager,
                    QMSpeakersComponent.getComponentName(), null,
                    mDetailObject.getId(), mContext.getString(R.string.SESSION_DETAIL_SPEAKERS), isLoginRequired, mSpeakersComponent);
            speakerWidget.setBackgroundResource(speakerWidget.getActionBackgroundDrawableResource());
            speakersSection.addWidget(speakerWidget);
        } else {
            // This cursor backs a cursor adapter, so it is not closed here. It is added to
            // mCursorList along with the others.
            Cursor cursor = mSpeakerDAO.getSpeakersByEventId(mDetailObject.getObjectId());
            mCursorList.add(cursor);
            SpeakersWidgetCursorAdapter speakerData = new SpeakersWidgetCursorAdapter(mContext,
                    cursor, mQuickEvent, mStyleSheet, mSpeakerDAO);
            QMBaseListWidget listWidget = new QMBaseListWidget(mContext, mQMContext,
                    speakerData, mStyleSheet,
                    mLocaler,
                    mContext.getString(R.string.SESSION_DETAIL_SPEAKERS), mContext.getString(R.string.SESSION_DETAIL_SPEAKERS_SHOW_MORE));

            speakersSection.addWidget(listWidget);
        }
        return speakersSection;
    }

    /**
     * Same login split as speakers, but the survey links are read into a list before the list
     * adapter is built.
     */
    protected QMWidgetSectionInterface addEventSurveysList(boolean isLoginRequired) {
        QMWidgetSectionInterface surveysSection = new QMWidgetSectionWithBuiltInHeader(mContext, mStyleSheet, mSurveysComponent.getTitle(),
                mContext.getString(R.string.SESSION_DETAIL_SURVEYS_EXPANDER));
        if (isLoginRequired) {
            QMTextFieldWidget surveysWidget = new QMTextFieldWidget(mContext, mQMContext,
                    mLocaler.getString(L.LABEL_LOGIN_REQUIRED), mStyleSheet, mFragmentManager,
                    QMSurveysComponent.getComponentName(), null,
                    mDetailObject.getId(), mContext.getString(R.string.SESSION_DETAIL_SURVEYS), isLoginRequired, mSurveysComponent);
            surveysWidget.setBackgroundResource(surveysWidget.getActionBackgroundDrawableResource());
            surveysSection.addWidget(surveysWidget);
        } else {
            // Keyed by the event's object id, the same key isComponentConfiguredWithData counted
            // with.
            Cursor cursor = mSurveySessionDAO.getSurveyEventLinksByEventId(mDetailObject.getObjectId());
            ArrayList<QMSurveySession> surveys = mSurveySessionDAO.convertToList(cursor);
            mCursorList.add(cursor);
            SurveysWidgetListAdapter surveyData = new SurveysWidgetListAdapter(mQuickEvent, mContext,
                    0, 0, surveys, mStyleSheet);
            QMBaseListWidget listWidget = new QMBaseListWidget(mContext, mQMContext,
                    surveyData, mStyleSheet,
                    mLocaler,
                    mContext.getString(R.string.SESSION_DETAIL_SURVEYS), mContext.getString(R.string.SESSION_DETAIL_SURVEYS_SHOW_MORE));

            surveysSection.addWidget(listWidget);
        }
        return surveysSection;
    }

    /**
     * Mirrors the surveys section, using documents linked to the event.
     */
    protected QMWidgetSectionInterface addEventDocumentsList(boolean isLoginRequired) {
        QMWidgetSectionInterface documentsSection = new QMWidgetSectionWithBuiltInHeader(mContext, mStyleSheet, mDocumentsComponent.getTitle(),
                mContext.getString(R.string.SESSION_DETAIL_DOCUMENTS_EXPANDER));
        if (isLoginRequired) {
            QMTextFieldWidget documentsWidget = new QMTextFieldWidget(mContext, mQMContext,
                    mLocaler.getString(L.LABEL_LOGIN_REQUIRED), mStyleSheet, mFragmentManager,
                    QMDocumentsComponent.getComponentName(), null,
                    mDetailObject.getId(), mContext.getString(R.string.SESSION_DETAIL_DOCUMENTS), isLoginRequired, mDocumentsComponent);
            documentsWidget.setBackgroundResource(documentsWidget.getActionBackgroundDrawableResource());
            documentsSection.addWidget(documentsWidget);
        } else {
            // The rows are copied into a list by convertToList, and the cursor is then added to
            // mCursorList.
            Cursor cursor = mDocumentDAO.getDocumentsByEventId(mDetailObject.getObjectId());
            ArrayList<QMDocument> documents = mDocumentDAO.convertToList(cursor);
            mCursorList.add(cursor);
            DocumentsWidgetListAdapter documentsData = new DocumentsWidgetListAdapter(mQuickEvent, mContext,
                    0, 0, documents, mStyleSheet);
            QMBaseListWidget listWidget = new QMBaseListWidget(mContext, mQMContext,
                    documentsData, mStyleSheet,
                    mLocaler,
                    mContext.getString(R.string.SESSION_DETAIL_DOCUMENTS), mContext.getString(R.string.SESSION_DETAIL_DOCUMENTS_SHOW_MORE));

            documentsSection.addWidget(listWidget);
        }
        return documentsSection;
    }

    /**
     * Q&A always shows a single text field. Only its placeholder changes: a login-required label
     * when login is needed, otherwise a prompt to type a question.
     */
    protected QMWidgetSectionInterface addEventSessionQA(boolean isLoginRequired) {
        QMWidgetSectionInterface section = new QMWidgetSectionWithBuiltInHeader(mContext, mStyleSheet, mSessionQAComponent.getTitle(),
                mContext.getString(R.string.SESSION_DETAIL_QA_EXPANDER));
        QMTextFieldWidget sessionQAWidget = new QMTextFieldWidget(mContext, mQMContext,
                isLoginRequired ? mLocaler.getString(L.LABEL_LOGIN_REQUIRED)
                        : mLocaler.getString(L.LABEL_TYPE_A_QUESTION), mStyleSheet, mFragmentManager,
                QMSessionQAComponent.getComponentName(), null,
                mDetailObject.getId(), mContext.getString(R.string.SESSION_DETAIL_QA), isLoginRequired, mSessionQAComponent);
        sessionQAWidget.setBackgroundResource(sessionQAWidget.getActionBackgroundDrawableResource());
        section.addWidget(sessionQAWidget);
        return section;
    }

    /**
     * Without login, shows the current attendee's notes for this event, each filtered by attendee
     * id, event object id and the event note type.
     */
    protected QMWidgetSectionInterface addEventNote(boolean isLoginRequired) {
        QMWidgetSectionInterface notesSection = new QMWidgetSectionWithBuiltInHeader(mContext, mStyleSheet, mNotesComponent.getTitle(),
                mContext.getString(R.string.SESSION_DETAIL_NOTES_EXPANDER));
        if (isLoginRequired) {
            QMTextFieldWidget myNotesWidget = new QMTextFieldWidget(mContext, mQMContext,
                    mLocaler.getString(L.LABEL_LOGIN_REQUIRED), mStyleSheet, mFragmentManager,
                    QMMyNotesComponent.getComponentName(), null,
                    mDetailObject.getId(), mContext.getString(R.string.SESSION_DETAIL_NOTES), isLoginRequired, mNotesComponent);
            myNotesWidget.setBackgroundResource(myNotesWidget.getActionBackgroundDrawableResource());
            notesSection.addWidget(myNotesWidget);
        } else {
            // All three keys must match, so notes another attendee wrote, or notes on other object
            // types, are left out.
            Cursor cursor = mMyNoteDAO.getListingDataForAttendeeAndObject(
                    mQuickEvent.getQMUserManager().getUserAttendeeId(),
                    mDetailObject.getObjectId(),
                    QMMyNotesComponent.NoteType.EVENT_TYPE);
            ArrayList<QMMyNote> notes = mMyNoteDAO.convertToList(cursor);
            mCursorList.add(cursor);
            MyNotesWidgetListAdapter notesData = new MyNotesWidgetListAdapter(mQuickEvent, mContext,
                    0, 0, notes, mStyleSheet);
            // The notes list widget gets the event and note type as well as the adapter, unlike
            // the base list widget used by the other sections.
            QMMyNotesListWidget listWidget = new QMMyNotesListWidget(mContext,
                    notesData, mStyleSheet, mQuickEvent, mDetailObject, QMMyNotesComponent.NoteType.EVENT_TYPE, mContext.getString(R.string.SESSION_DETAIL_NOTES), mContext.getString(R.string.SESSION_DETAIL_NOTES_SHOW_MORE));

            notesSection.addWidget(listWidget);
        }
        return notesSection;
    }

    /**
     * The header text depends on mLiveInsights, so isLumiDiscussionsEnabled must have returned
     * true first.
     */
    protected QMWidgetSectionInterface addLumiDiscussionBoards() {
        QMWidgetSectionInterface section = new QMWidgetSectionWithBuiltInHeader(mContext, mStyleSheet, getDiscussionHeaderTitle(),
                mContext.getString(R.string.SESSION_DETAIL_LUMI_DISCUSSION_BOARDS_EXPANDER));
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is forwarded to the hosting fragment. mFragment must be an
                // EventDetailsFragment when tapped, or the cast throws a ClassCastException.
                EventDetailsFragment fragment = (EventDetailsFragment) mFragment;
                fragment.joinLumiDiscussionBoards();
            }
        };
        // Login flag is fixed at false for this field, and the click listener above handles the
        // tap.
        QMTextFieldWidget lumiDiscussionBoardWidget = new QMTextFieldWidget(mContext, mQMContext, mLocaler.getString(L.LABEL_LUMI_SHARE_YOUR_THOUGHTS), mStyleSheet, mFragmentManager,
                QMLiveInsightsComponent.getComponentName(), null,
                mDetailObject.getId(), mContext.getString(R.string.SESSION_DETAIL_LUMI_DISCUSSION_BOARDS_TITLE), false, mJoinInComponent, onClickListener);
        lumiDiscussionBoardWidget.setBackgroundResource(lumiDiscussionBoardWidget.getActionBackgroundDrawableResource());
        section.addWidget(lumiDiscussionBoardWidget);
        return section;
    }

    /**
     * Queries the first landmark linked to this event under the events component name and stores
     * it in mEventLandmark. If the maps component is absent or not configured, the field is left
     * unchanged, so a value set earlier by setEventLandmark or a prior call decides the result.
     */
    protected boolean isLandmarkConfigured() {
        String objectId = mDetailObject.getObjectId();
        if(mInteractiveMapsComponent != null && mInteractiveMapsComponent.isConfigured()) {
            LandmarkDAO landmarkDAO = mInteractiveMapsComponent.getLandmarkDAO();
            mEventLandmark = landmarkDAO.getFirstLandmarkForObject(QMEventsComponent.getComponentName(),
                    objectId, mInteractiveMapsComponent.getLandmarkMap());
            // The landmark is added to mObjectList even when the query found none.
            mObjectList.add(mEventLandmark);

        }
        return mEventLandmark != null;
    }

    /**
     * Looks up a seat landmark linked to both the current attendee and this event. A match is
     * built with landmarkDAO.init from the cursor's first column and kept in mAttendeeSeatLandmark
     * for the seat widget.
     */
    protected boolean isAttendeeSeatLandmarkConfigured() {
        boolean isConfigured = false;
        String objectId = mDetailObject.getObjectId();
        if (mInteractiveMapsComponent != null && mInteractiveMapsComponent.isConfigured()) {
            LandmarkDAO landmarkDAO = mInteractiveMapsComponent.getLandmarkDAO();
            Cursor landmarkCursor = landmarkDAO.getLandmarkAssociatedWithAttendeeEvent(
                    mQuickEvent.getQMUserManager().getUserAttendeeId(), objectId);
            mCursorList.add(landmarkCursor);
            // A count of zero leaves mAttendeeSeatLandmark as it was.
            if (landmarkCursor.getCount() > 0) {
                mAttendeeSeatLandmark = landmarkDAO.init(landmarkCursor.getString(0));
            }
            landmarkCursor.close();
        }
        // The result rests on the field, not on this call's query, so a landmark found in an
        // earlier call still counts.
        if (mAttendeeSeatLandmark != null) {
            isConfigured = true;
        }
        return isConfigured;
    }

    /**
     * Fetches the live-insight record for the event and caches it in mLiveInsights. Returns true
     * only when a record exists and is marked as a discussion. For example, a null record or one
     * with getIsDiscussion() false hides the discussion-board section.
     */
    protected boolean isLumiDiscussionsEnabled(QMLiveInsightsComponent joinInComponent, QMEvent event) {
        if (joinInComponent != null) {
            String objectId = event.getObjectId();
            mLiveInsights = joinInComponent.getLiveInsightsForEvent(objectId);
        }
        return mLiveInsights != null && mLiveInsights.getIsDiscussion();
    }

    /**
     * Counts rows linked to the event for the documents, speakers or surveys component, matched
     * with equals against the stored fields. Any other component, or one that is not configured,
     * gives no cursor and returns false. The count cursor is closed once counted.
     */
    protected boolean isComponentConfiguredWithData(QMComponent component, QMEvent detailObject) {
        boolean isConfigured = false;

        if (component.isConfigured()) {
            Cursor c = null;
            // The same key that the list sections query with.
            final String eventId = detailObject.getObjectId();

            if (component.equals(mDocumentsComponent)) {
                c = mDocumentDAO.getDocumentsByEventId(eventId);
            } else if (component.equals(mSpeakersComponent)) {
                c = mSpeakerDAO.getSpeakersByEventId(eventId);
            } else if (component.equals(mSurveysComponent)) {
                c = mSurveySessionDAO.getSurveyEventLinksByEventId(eventId);
            }
            mCursorList.add(c);
            // One linked row is enough, so an event with one speaker gets a speakers section.
            if (c != null && c.getCount() > 0) {
                isConfigured = true;
            }

            if (c != null) {
                c.close();
            }
        }

        return isConfigured;
    }

    /**
     * Package-private setter that replaces the event normally set by getWidgetSections, so
     * builders and checks can run against a chosen event.
     */
    void setDetailObject(QMEvent object) {
        this.mDetailObject = object;
    }

    /**
     * A landmark set here decides isLandmarkConfigured whenever the maps component is absent or
     * not configured, since that method then leaves the field untouched.
     */
    void setEventLandmark(QMLandmark eventLandmark) {
        this.mEventLandmark = eventLandmark;
    }

    /**
     * Requires mLiveInsights to be non-null. A record that is also a poll gets the combined
     * discussions-and-polls header, and otherwise the discussions-only header.
     */
    String getDiscussionHeaderTitle() {
        return mLiveInsights.getIsPoll()
                ? mLocaler.getString(L.LABEL_LUMI_DISCUSSIONS_AND_POLLS_HEADER)
                : mLocaler.getString(L.LABEL_LUMI_DISCUSSIONS_ONLY_HEADER);
    }
}
