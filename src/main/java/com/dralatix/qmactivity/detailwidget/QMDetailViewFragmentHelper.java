/*
 * Subclasses build the section list from the detail object and add whatever cursors and objects
 * those sections hold to the two lists. attachFragment must be called first when the sections need
 * the fragment. releaseResources empties both lists so they can be filled again.
 */
package com.dralatix.qmactivity.detailwidget;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;

import com.dralatix.core.database.QMObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.detailwidget.section.QMWidgetSectionInterface;
import com.dralatix.qmstylesheet.QMStyleSheet;

import java.util.ArrayList;

/**
 * Builds the widget sections of a QMDetailsViewFragment, in display order. Cursors and objects
 * that the sections keep using go in mCursorList and mObjectList; the fragment closes and
 * invalidates them when it rebuilds its content and when it goes.
 */
public abstract class QMDetailViewFragmentHelper {

    protected QMFragment mFragment;
    /**
     * Filled by subclasses while they build sections, and held here until releaseResources.
     */
    protected ArrayList<Cursor> mCursorList = new ArrayList<Cursor>();
    protected ArrayList<QMObject> mObjectList = new ArrayList<QMObject>();

    public void attachFragment(QMFragment fragment) {
        mFragment = fragment;
    }

    public abstract ArrayList<QMWidgetSectionInterface> getWidgetSections(Context context, QMStyleSheet styleSheet,
            QMObject detailObject, FragmentManager fragmentManager);

    /**
     * Closes the kept cursors and invalidates the kept objects; the lists may hold nulls.
     */
    public void releaseResources() {
        for (Cursor cursor : mCursorList) {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (QMObject object : mObjectList) {
            if (object != null) {
                object.invalidate();
            }
        }
        // Clearing drops the released references, so a repeated call does nothing and the next
        // build starts with empty lists.
        mCursorList.clear();
        mObjectList.clear();
    }
}
