package com.dralatix.conference.mynotes.view.details;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dralatix.app3182.R;
import com.dralatix.conference.mynotes.QMMyNotesComponent;
import com.dralatix.qmactivity.detailwidget.QMDetailsViewFragment;

/**
 * The note editor: the user's note on one object ("activeRecordObjectID" of the "noteType") in an
 * edit field; Save stores it (a new note or the new text of the existing one) and closes the
 * screen.
 */
public class MyNoteEditFragment extends QMDetailsViewFragment {

    private MyNoteEditViewFragmentHelper mMyNoteEditFragmentHelper;

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        mDetailObject = ((QMMyNotesComponent) qmComponent).getMyNoteDAO().init(
                qmQuickEvent.getQMUserManager().getUserAttendeeId(),
                bundle.getString("activeRecordObjectID"),
                (QMMyNotesComponent.NoteType) bundle.getSerializable("noteType"));
        mMyNoteEditFragmentHelper = new MyNoteEditViewFragmentHelper(qmQuickEvent);
        mDetailViewFragmentHelper = mMyNoteEditFragmentHelper;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                mDetailObject.setValue("text", mMyNoteEditFragmentHelper.getNoteText());
                mDetailObject.save();
                requestReturnToPreviousState();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
