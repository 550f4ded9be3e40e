/*
 * Tests QMDetailsViewFragment's build cycle. HostActivity adds a DetailsFragment whose arguments
 * are the intent extras. DetailsFragment installs TwoSectionsHelper and counts completed loads.
 * The helper returns two sections on every build and registers a fresh cursor each time in the
 * base helper's mCursorList. The test checks the laid-out sections, that refresh rebuilds the
 * content and closes the previous build's cursor, and that destroying the screen closes the
 * current one.
 */
package com.dralatix.qmactivity.detailwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.core.database.QMObject;
import com.dralatix.qmactivity.QMToolbarFragmentActivity;
import com.dralatix.qmactivity.detailwidget.datamapper.QMButtonWidgetDataMapper;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSection;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSectionInterface;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSectionWithBuiltInHeader;
import com.dralatix.qmactivity.detailwidget.widget.QMButtonWidget;
import com.dralatix.qmactivity.detailwidget.widget.QMToggleWidget;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QMDetailsViewFragmentTest {

    /** A screen of the app's base hosting one detail fragment for the event of its extras. */
    public static class HostActivity extends QMToolbarFragmentActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_activity_basic);
            setupActivity();
            // bindContents needs R.id.content, which exists only after setContentView, so this
            // order must hold.
            bindContents();
        }

        @Override
        protected void bindContents() {
            DetailsFragment fragment = new DetailsFragment();
            // The extras, including the event id, become the fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            // commitNow adds the fragment synchronously, so its view is built by the end of
            // setup(). The "details" tag is how the test finds it.
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, "details").commitNow();
        }

        @Override
        protected void styleViews() {
        }
    }

    public static class DetailsFragment extends QMDetailsViewFragment {
        /**
         * One helper instance serves every build, so its cursor list accumulates one entry per
         * build: index 0 for the first build, 1 after one refresh.
         */
        final TwoSectionsHelper helper = new TwoSectionsHelper();
        /**
         * Incremented on every completed load. The test expects 1 after setup and 2 after one
         * refresh.
         */
        int completed;

        @Override
        protected void initData() {
            super.initData();
            // Assigned after super.initData returns, so whatever helper the base set there is
            // replaced by this one.
            mDetailViewFragmentHelper = helper;
        }

        @Override
        protected void onHandlerLoaderComplete() {
            completed++;
        }
    }

    /** Text and button in a plain section, then a toggle under a header; keeps one cursor a build. */
    static class TwoSectionsHelper extends QMDetailViewFragmentHelper {
        final ArrayList<MatrixCursor> cursors = new ArrayList<MatrixCursor>();

        @Override
        public ArrayList<QMWidgetSectionInterface> getWidgetSections(Context context, QMStyleSheet styleSheet,
                QMObject detailObject, FragmentManager fragmentManager) {
            // A new cursor per build is registered with the base helper's mCursorList, which is
            // the list the fragment closes. A null entry is added too, and the test passes only if
            // closing passes over it without failing.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            cursors.add(cursor);
            mCursorList.add(cursor);
            mCursorList.add(null);
            QMWidgetSection first = new QMWidgetSection(context);
            first.addWidget(new QMTextBlockWidget(context, null, styleSheet, "Welcome", null, "intro"));
            QMButtonWidget button = new QMButtonWidget(context, null, styleSheet, "save");
            // The button gets its "Save" label from the data mapper, not from the constructor.
            button.setDataMapper(new QMButtonWidgetDataMapper("Save"));
            first.addWidget(button);
            QMWidgetSectionWithBuiltInHeader second = new QMWidgetSectionWithBuiltInHeader(context, styleSheet, "Details", "details_header");
            // The last two flags are the same pair the button test uses: true, false gives a
            // switch that can be toggled and starts unchecked.
            second.addWidget(new QMToggleWidget(context, null, styleSheet, "Remind me", "remind", true, false));
            return new ArrayList<QMWidgetSectionInterface>(Arrays.asList(first, second));
        }
    }

    @Test
    public void laysOutTheHelperSectionsInOrderAndReleasesTheirCursors() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class)
                .putExtra("snapEventAppId", "3182");
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class, intent).setup();
        DetailsFragment fragment = (DetailsFragment) controller.get().getSupportFragmentManager().findFragmentByTag("details");

        // The container holds one child per section, in the order the helper returned them.
        ViewGroup sections = (ViewGroup) fragment.getView().findViewById(R.id.detailSectionsLayout);
        assertEquals(2, sections.getChildCount());
        ViewGroup first = (ViewGroup) sections.getChildAt(0);
        assertEquals("Welcome", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals("Save", ((Button) first.getChildAt(1)).getText().toString());
        ViewGroup second = (ViewGroup) sections.getChildAt(1);
        // The second section's header shows its title. Its toggle is found inside it by id rather
        // than by position.
        assertEquals("Details", ((TextView) second.findViewById(R.id.sectionHeader)).getText().toString());
        assertEquals("Remind me", ((TextView) second.findViewById(R.id.toggleText)).getText().toString());
        assertEquals(1, fragment.completed);

        // refresh builds the content again and closes the cursors of the content it replaces
        fragment.refresh();
        // Still two children, so refresh replaced the old section views instead of appending to
        // them.
        assertEquals(2, sections.getChildCount());
        assertEquals(2, fragment.completed);
        // The first build's cursor is closed by the refresh. The second build's cursor stays open
        // because its content is on screen.
        assertTrue(fragment.helper.cursors.get(0).isClosed());
        assertFalse(fragment.helper.cursors.get(1).isClosed());

        controller.pause().stop().destroy();
        // Destroying the screen closes the cursor of the last build.
        assertTrue(fragment.helper.cursors.get(1).isClosed());
    }
}
