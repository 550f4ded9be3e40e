/*
 * Supplies attendee-name suggestions for a message recipient field from a cursor of attendees.
 * Typed text becomes an attendee query filtered by name, and each row is shown as the attendee's
 * full name. Turning a row into field text also hands that attendee's name and object id to the
 * listener.
 */
package com.dralatix.conference.messaging.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter2;
import com.dralatix.app3182.R;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QMAttendee;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;

public class MessageComposeSendeeAutoCompleterAdapter extends QMCursorAdapter2 {

	/**
	 * Optional; convertToString checks it for null before calling it.
	 */
	private MessageSendeeAutoCompleterListener mListener;
	private AttendeeDAO mAttendeeDAO;

	public MessageComposeSendeeAutoCompleterAdapter(Context context, AttendeeDAO attendeeDAO, QMStyleSheet styleSheet, Cursor c,
			int layout, boolean shouldLoadImages, MessageSendeeAutoCompleterListener listener) {
		super(context, styleSheet, c, shouldLoadImages);
		mListener = listener;
		mAttendeeDAO = attendeeDAO;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {

		// Reads the attendee at the cursor's current row. The view comes from the
		// auto_complete_text layout, which holds the autoCompleteTextView being filled.
		QMAttendee attendee = mAttendeeDAO.init(cursor);
		TextView autoTextSuggestion =(TextView) view.findViewById(R.id.autoCompleteTextView);
		TextUtility.setText(autoTextSuggestion, attendee.getFullName());		
	}

	@Override
	protected void styleContents(View v) {	

	}
	
	@Override
	protected int getLayoutByViewType(
			int viewType) {
		return R.layout.auto_complete_text;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {

		// A filter query provider, when one is set, wins over the built-in query. Without one, a
		// null constraint yields a null cursor rather than an unfiltered list.
		if (getFilterQueryProvider() != null) { return getFilterQueryProvider().runQuery(constraint); }
		if( constraint == null ) return null;
		return mAttendeeDAO.getAttendeesAvailableForMessagingFilterByName(constraint.toString());

	}

	@Override
	public CharSequence convertToString(Cursor cursor) {

		// Get the attendee full name and objectId of the user
		QMAttendee attendee = mAttendeeDAO.init(cursor);
		String fullName = attendee.getFullName();

		// Tell the listener which attendee was selected for autocomplete
		if (mListener != null) {
			mListener.onAttendeeSelected(fullName, attendee.getObjectId());
		}

		// The full name is the text placed in the field.
		return fullName;

	}

	public interface MessageSendeeAutoCompleterListener {
		public void onAttendeeSelected(String attendeeFullName, String attendeeObjectId);
	}
}
