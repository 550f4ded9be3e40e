/*
 * Connects the generic list-loader base to a StickyListHeadersListView by forwarding its list
 * hooks (first visible position, adapter get and set, and scroll restore through
 * selection-from-top) straight to mListView, and supplies the sticky-header layout.
 */
package com.dralatix.qmactivity;

import com.dralatix.app3182.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public abstract class QMStickyListLoaderFragment<Adapter extends StickyListHeadersAdapter, AdapterDataType> extends QMListLoaderFragment2<StickyListHeadersListView, Adapter, AdapterDataType> {

	@Override
	protected int getListViewFirstVisiblePosition() {
		return mListView.getFirstVisiblePosition();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Adapter getListViewAdapter() {
		// The unchecked cast holds only while every adapter on mListView is set through
		// setListViewAdapter, which accepts only an Adapter.
		return (Adapter) mListView.getAdapter();
	}

	@Override
	protected void setListViewSelectionFromTop(int position, int offset) {
		mListView.setSelectionFromTop(position, offset);
	}

	@Override
	protected void setListViewAdapter(Adapter adapter) {
		mListView.setAdapter(adapter);
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.list_view_sticky_new;
	}
	
}
