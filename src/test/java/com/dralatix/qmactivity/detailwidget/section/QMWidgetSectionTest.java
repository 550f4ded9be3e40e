/*
 * Tests the collapsing rules of the two section types. layOut replays the order a fragment uses on
 * a section: create, set up with the created view, then bind. A section with a built-in header
 * hides and shows its widgets on header taps unless constructed as not collapsible. A plain
 * section collapses to one row only when it is made collapsible and that row exists.
 */
package com.dralatix.qmactivity.detailwidget.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.qmactivity.detailwidget.widget.presentation.text.QMTextBlockWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QMWidgetSectionTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final QMStyleSheet mStyleSheet = new QMStyleSheet();

    public QMWidgetSectionTest() {
        // The style sheet is initialised before any widget is created, since widgets read their
        // colours from it.
        mStyleSheet.init();
    }

    private void addRows(QMWidgetSectionInterface section, String... texts) {
        for (String text : texts) {
            // Each text serves as both the shown text and the widget's last argument.
            section.addWidget(new QMTextBlockWidget(mContext, null, mStyleSheet, text, null, text));
        }
    }

    private View layOut(QMWidgetSectionInterface section) {
        section.createView();
        // setupView gets the view that createView just made, so createView must run first.
        section.setupView(section.getView());
        section.bindView();
        return section.getView();
    }

    @Test
    public void headerTapsHideAndShowTheWidgetsUnlessNotCollapsible() {
        QMWidgetSectionWithBuiltInHeader section = new QMWidgetSectionWithBuiltInHeader(mContext, mStyleSheet, "Speakers", "speakers_header");
        addRows(section, "Ada", "Grace");
        View view = layOut(section);
        View header = view.findViewById(R.id.expandableRowHeader);
        View list = view.findViewById(R.id.genericListLayout);
        TextView title = (TextView) view.findViewById(R.id.sectionHeader);
        assertEquals("Speakers", title.getText().toString());
        // Under the default style sheet, the header title is drawn in white.
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(2, ((ViewGroup) list).getChildCount());

        // The first tap hides the widget list and the second shows it again. A rebind in between
        // keeps the section collapsible and its arrow shown.
        header.performClick();
        assertEquals(View.GONE, list.getVisibility());
        section.bindView(); // bound again while collapsed: still collapsible
        assertEquals(View.VISIBLE, view.findViewById(R.id.sectionArrow).getVisibility());
        header.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());

        // The extra false argument makes the section fixed: its arrow is GONE and its header has
        // no click listener.
        QMWidgetSectionWithBuiltInHeader fixed = new QMWidgetSectionWithBuiltInHeader(mContext, mStyleSheet, "Notes", false, "notes_header");
        addRows(fixed, "Note");
        View fixedView = layOut(fixed);
        assertEquals(View.GONE, fixedView.findViewById(R.id.sectionArrow).getVisibility());
        assertFalse(fixedView.findViewById(R.id.expandableRowHeader).hasOnClickListeners());
    }

    @Test
    public void collapsesToItsPositionOnlyWhenCollapsibleAndThePositionIsARow() {
        QMWidgetSection section = new QMWidgetSection(mContext);
        addRows(section, "Title", "Date", "Room");
        section.setCollapsible(true);
        // Only the row at index 1 gets a listener. Tapping it hides every other row, and tapping
        // again shows them all.
        section.setCollapsedToPosition(1);
        ViewGroup rows = (ViewGroup) layOut(section);
        assertFalse(rows.getChildAt(0).hasOnClickListeners());

        rows.getChildAt(1).performClick();
        assertEquals(View.GONE, rows.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).getVisibility());
        rows.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, rows.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(2).getVisibility());

        // Without setCollapsible no row gets a listener, even with a default collapse position.
        QMWidgetSection notCollapsible = new QMWidgetSection(mContext);
        addRows(notCollapsible, "Title", "Date");
        ViewGroup plainRows = (ViewGroup) layOut(notCollapsible);
        assertFalse(plainRows.getChildAt(0).hasOnClickListeners());

        QMWidgetSection outside = new QMWidgetSection(mContext);
        addRows(outside, "Title", "Date");
        outside.setCollapsible(true);
        // Position 5 is past the two rows, so neither row gets a listener.
        outside.setCollapsedToPosition(5);
        ViewGroup outsideRows = (ViewGroup) layOut(outside);
        assertFalse(outsideRows.getChildAt(0).hasOnClickListeners() || outsideRows.getChildAt(1).hasOnClickListeners());
    }
}
