/*
 * Builds row widgets for exhibitors, galleries, info booths, interests, leaderboard entries, game
 * instructions and lead attendees from model objects filled from JSON, renders them in a
 * Robolectric activity, and checks their text, images and right-hand action view. setUp creates a
 * quick event with Attendees, MyNotes, LeadGeneration and Gamification components and installs it
 * on the application; every test takes its QMContext, style sheet and picture context from it.
 * Rows are either run alone through the widget lifecycle (listRow) or added to a section that
 * creates, sets up and binds them as its children (section). The lead test also follows the note
 * button into the note editor and reads the saved note back with SQL.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

import static com.dralatix.app3182.R.id.rightActionView;
import static com.dralatix.app3182.R.id.textView1;
import static com.dralatix.app3182.R.id.textView2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.attendees.QMAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.events.model.QMEvent;
import com.dralatix.conference.exhibitors.model.QMExhibitor;
import com.dralatix.conference.gallery.model.QMGallery;
import com.dralatix.conference.gamification.QMGamificationComponent;
import com.dralatix.conference.gamification.model.QMGameInstruction;
import com.dralatix.conference.gamification.model.QMLeaderboardAttendee;
import com.dralatix.conference.infobooths.model.QMInfoBooth;
import com.dralatix.conference.likeminded.model.QMInterest;
import com.dralatix.conference.mynotes.view.details.MyNoteEditFragmentActivity;
import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;
import com.dralatix.qmactivity.detailwidget.datamapper.QMEventWidgetDataMapper;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapper;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSection;
import com.dralatix.qmactivity.detailwidget.widget.QMCircleTextDrawable;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.utility.picasso.QPicQMContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Row widgets built with their objects and bound in a section (the exhibitor row as a list row). */
@RunWith(RobolectricTestRunner.class)
public class QMRowWidgetsTest {

    /**
     * Built and set up during field initialisation, so each test instance gets a fresh activity;
     * it is both the widgets' context and the activity whose started intents the lead test reads.
     */
    private final Activity mContext = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The application's database manager, shared by the models, the quick event and the final SQL
     * query; tearDown closes it after each test.
     */
    private final QMDatabaseManager mDb = ((QMApplication) RuntimeEnvironment.getApplication()).getDatabaseManager();
    private QMQuickEvent mEvent;
    private QMContext mQC;
    private QMStyleSheet mStyle;
    private QPicQMContext mPic;
    private AttendeeDAO mAttendees;

    @Before
    public void setUp() throws Exception {
        // Attendees provides mAttendees below, Gamification is handed to the instruction row, and
        // MyNotes with LeadGeneration are the components the visible note button in the lead test
        // depends on.
        mEvent = event("Attendees", "MyNotes", "LeadGeneration", "Gamification");
        mQC = mEvent.getQMContext();
        mStyle = mEvent.getStyleSheet();
        mPic = mEvent.getQPicContext();
        // The component is looked up by the same name given in event(); if it were missing, the
        // getQPAttendeeDAO call would throw and every test would fail in setUp.
        mAttendees = ((QMAttendeesComponent) mEvent.getQMComponentsByName().get("Attendees")).getQPAttendeeDAO();
    }

    @After
    public void tearDown() {
        mDb.close();
    }

    /**
     * Builds a one-event configuration under appId 3182 whose components are {id, name} pairs
     * using the same string for both, then installs the new manager on the application; a second
     * call, as in the lead test, installs another manager in its place.
     */
    private QMQuickEvent event(String... names) throws Exception {
        JSONArray components = new JSONArray();
        for (String name : names) {
            components.put(new JSONObject().put("id", name).put("name", name));
        }
        // made the app's event, so that the screens the rows open find it
        QMMultiEventManager events = new QMMultiEventManager(mContext, new JSONObject().put("events",
                new JSONArray().put(new JSONObject().put("appId", "3182").put("components", components))), mDb);
        ((QMApplication) RuntimeEnvironment.getApplication()).setMultiEventManager(events);
        return events.getQuickEvent("3182");
    }

    /**
     * Fills a model from JSON and returns it with its own type, so construction and data fit
     * inside one constructor argument. The strings use unquoted keys and single quotes, which the
     * org.json parser accepts.
     */
    private <T extends QMObject> T set(T object, String json) throws Exception {
        object.setWithJSONObject(new JSONObject(json));
        return object;
    }

    /**
     * Drives the section in lifecycle order, createView, setupView on the created view, then
     * bindView, and returns that view; the tests read each widget's row by its add order with
     * getChildAt.
     */
    private ViewGroup section(QMWidget... widgets) {
        QMWidgetSection section = new QMWidgetSection(mContext);
        for (QMWidget widget : widgets) {
            section.addWidget(widget);
        }
        section.createView();
        section.setupView(section.getView());
        section.bindView();
        return (ViewGroup) section.getView();
    }

    /**
     * Runs one widget without a section: createView with a null parent, then setupView, bindView
     * and styleView on the view it returned.
     */
    private View listRow(QMWidget widget) {
        View view = widget.createView(null, LayoutInflater.from(mContext));
        widget.setupView(view);
        widget.bindView(view);
        widget.styleView();
        return view;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Drawable image(View row) {
        return ((ImageView) row.findViewById(R.id.imageView1)).getDrawable();
    }

    /**
     * Asks Robolectric's shadow which drawable resource the drawable was created from, so tests
     * can compare against R.drawable ids instead of drawable instances.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void listRowsShowTheirObjects() throws Exception {
        // Two distinct ColorDrawables act as the exhibitor logo and the gallery image, so
        // assertSame proves each row shows the very drawable it was handed.
        Drawable logo = new ColorDrawable(1), galleryImage = new ColorDrawable(2);
        // The exhibitor row's second line prefixes boothNumber with "Booth #: ", giving "Booth #:
        // 12" for boothNumber '12'.
        View exhibitor = listRow(new QMExhibitorWidget(mContext, mQC, mStyle, mPic, mEvent.getLocaler(),
                set(new QMExhibitor(mQC, mDb), "{company: 'Example Co', boothNumber: '12'}"), logo, false, "e"));
        QMLeftLabelSingleTextWidget label = new QMLeftLabelSingleTextWidget(mContext, mQC, mStyle, mPic, "room");
        // The label row takes its text from a data mapper rather than a model object; only its
        // alignment is asserted below.
        QMPresentationWidgetDataMapper<Object> labelData = new QMPresentationWidgetDataMapper<>(mStyle);
        labelData.setTextView1Data("Room");
        label.setDataMapper(labelData);
        ViewGroup rows = section(
                new QMGalleryWidget(mContext, mQC, mStyle, mPic, set(new QMGallery(mQC, mDb), "{title: 'Day 1', description: ' NULL '}"), galleryImage, "g"),
                new QMInfoBoothWidget(mContext, mQC, mStyle, mPic, set(new QMInfoBooth(mQC, mDb), "{title: 'Help Desk'}"), "b"),
                new QMLikeMindedInterestWidget(mContext, mQC, mStyle, mPic, set(new QMInterest(mQC, mDb), "{name: 'Kotlin'}"), "i"),
                label);

        assertEquals("Example Co", text(exhibitor, textView1));
        assertEquals("Booth #: 12", text(exhibitor, textView2));
        assertSame(logo, image(exhibitor));
        assertEquals("Day 1", text(rows.getChildAt(0), textView1));
        // A description of " NULL " with surrounding spaces is shown as empty text, not as the
        // word.
        assertEquals("", text(rows.getChildAt(0), textView2));
        assertSame(galleryImage, image(rows.getChildAt(0)));
        assertEquals("Help Desk", text(rows.getChildAt(1), textView1));
        assertEquals("Kotlin", text(rows.getChildAt(2), textView1));
        // The interest row's right action view is visible and identified as the save button by the
        // resource its background came from.
        View save = rows.getChildAt(2).findViewById(rightActionView);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(R.drawable.button_save, resId(save.getBackground()));
        // The label row's textView1 is right-aligned and vertically centred.
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, ((TextView) rows.getChildAt(3).findViewById(textView1)).getGravity());
    }

    @Test
    public void gameRowsShowInitialsWithoutAnImageAndTheKeysIcon() throws Exception {
        // Only x1 is saved as an attendee; the second entry, x2, has neither a stored attendee nor
        // names, and its row shows the default attendee image.
        mAttendees.init(new JSONObject("{attendeeId: 'x1', firstName: 'Zoe'}")).save();
        QMGamificationComponent game = (QMGamificationComponent) mEvent.getQMComponentsByName().get("Gamification");
        ViewGroup rows = section(
                new QMGameLeaderboardWidget(mContext, mQC, mStyle, mPic, set(new QMLeaderboardAttendee(mQC, mDb),
                        "{leaderboardAttendeeId: 'x1', rank: 1, totalGameScore: 90, firstName: 'Zoe', lastName: 'Park'}"), mAttendees, "l"),
                new QMGameLeaderboardWidget(mContext, mQC, mStyle, mPic, set(new QMLeaderboardAttendee(mQC, mDb),
                        "{leaderboardAttendeeId: 'x2'}"), mAttendees, "l"),
                new QMGameInstructionWidget(mContext, mQC, mStyle, mPic, set(new QMGameInstruction(mQC, mDb),
                        "{gameInstructionKey: 'checkIn', content: 'Scan the code'}"), "gi", game));

        View first = rows.getChildAt(0);
        // Rank goes to textView1 and total score to textView2, both as plain strings.
        assertEquals("1", text(first, textView1));
        assertEquals("90", text(first, textView2));
        Spanned name = (Spanned) ((TextView) first.findViewById(R.id.textView3)).getText();
        assertEquals("Zoe Park", name.toString());
        // In "Zoe Park", index 4 is the P of Park, so the first StyleSpan within the 8 characters
        // starts at the last name and leaves the first name unstyled.
        assertEquals(4, name.getSpanStart(name.getSpans(0, 8, StyleSpan.class)[0]));
        // The image of the stored attendee's row is a circle-with-text drawable, not a loaded
        // picture.
        assertTrue(image(first) instanceof QMCircleTextDrawable);
        // Leaderboard rows hide the right action view.
        assertEquals(View.GONE, first.findViewById(rightActionView).getVisibility());
        assertEquals(R.drawable.image_attendee_default, resId(image(rows.getChildAt(1))));
        assertEquals("Scan the code", text(rows.getChildAt(2), textView2));
        // The checkIn instruction shows its content as the second line and uses the check
        // indicator drawable as its image.
        assertEquals(R.drawable.image_indicator_check, resId(image(rows.getChildAt(2))));
    }

    @Test
    public void leadNoteButtonOnlyWithNotesAndLeadsAndOpensTheirRecord() throws Exception {
        // Logs in attendee me first; the note saved at the end is stored under that attendeeId,
        // which the final query filters on.
        mEvent.getQMUserManager().logInUser(mAttendees.init(new JSONObject("{attendeeId: 'me'}")));
        String ann = "{attendeeId: 'x3', firstName: 'Ann', lastName: 'Lee'}";
        // Both rows show the same attendee JSON and differ only in their event: the full one, and
        // one with only MyNotes that gives a hidden button. Because event() installs its manager,
        // the MyNotes-only event is the application's when the editor opens.
        ViewGroup rows = section(
                new QMLeadGenerationAttendeeWidget(mContext, mQC, mEvent, mStyle, mPic, mAttendees.init(new JSONObject(ann)), "a"),
                new QMLeadGenerationAttendeeWidget(mContext, mQC, event("MyNotes"), mStyle, mPic, mAttendees.init(new JSONObject(ann)), "a"));
        View note = rows.getChildAt(0).findViewById(rightActionView);
        View none = rows.getChildAt(1).findViewById(rightActionView);
        assertEquals("Ann Lee", text(rows.getChildAt(0), textView1));
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals(R.drawable.button_row_note_selector, resId(note.getBackground()));
        assertEquals(View.GONE, none.getVisibility());

        // Two clicks start two activities, and both intents must carry the same
        // activeRecordObjectID, so repeated clicks resolve to one lead record.
        note.performClick();
        note.performClick();
        Intent first = shadowOf(mContext).getNextStartedActivity();
        String record = first.getStringExtra("activeRecordObjectID");
        assertNotNull(record);
        assertEquals(record, shadowOf(mContext).getNextStartedActivity().getStringExtra("activeRecordObjectID"));
        // The first intent opens the note editor; typing the text and choosing the save menu item
        // must finish it and write a MyNotes row for attendee me with objectType MyLeadGenerations
        // and the record id from the intent.
        MyNoteEditFragmentActivity editor = Robolectric.buildActivity(MyNoteEditFragmentActivity.class, first).setup().get();
        ((EditText) editor.findViewById(R.id.editText)).setText("Follow up");
        shadowOf(editor).clickMenuItem(R.id.save);
        assertTrue(editor.isFinishing());
        assertEquals("Follow up", DatabaseUtils.stringForQuery(mDb.getQPDatabaseWithAttachedDB(mQC, QMDatabaseManager.CONFERENCE_DB),
                "SELECT text FROM MyNotes WHERE attendeeId = 'me' AND objectType = 'MyLeadGenerations' AND objectId = ?", new String[]{record}));
    }

    @Test
    public void eventMapperMapsDateTimePlaceAndImage() {
        // The event is built from the context, database and id e1 alone, so the expected date and
        // time in textView1 and the place in textView3 must come from data stored for e1.
        QMEventWidgetDataMapper mapper = new QMEventWidgetDataMapper(new QMEvent(mQC, mDb, "e1"), mStyle);
        assertEquals("2026-12-15 09:00", mapper.getTextView1Data());
        assertEquals("Main Hall", mapper.getTextView3Data());
        assertEquals(R.drawable.image_default_event, mapper.getImageView1Placeholder());
    }
}
