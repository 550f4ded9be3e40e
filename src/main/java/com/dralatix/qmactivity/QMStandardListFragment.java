/*
 * Fills every abstract hook of the list loader with the component's QMStandardListComponent
 * methods. Loading reads the listing data, and each result becomes an adapter. The empty state
 * shows a message built from the component title, and a row tap starts the detail screen.
 */
package com.dralatix.qmactivity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorBaseAdapter2;
import com.dralatix.core.database.events.OnDBTableDataChangedEvent;
import com.dralatix.core.loader.ActiveRecordCursorLoader;
import com.dralatix.core.loader.ActiveRecordObjectLoader;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl2;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.quickstart.localization.L;

/**
 * The main list of a component that is a QMStandardListComponent: its listing rows under sticky
 * headers, reloaded when one of its tables changes in this event's database; a row tap opens the
 * component's detail intent with the row's _id as "ID".
 */
public abstract class QMStandardListFragment<Adapter extends QMCursorBaseAdapter2, Data extends Cursor>
        extends QMStickyListLoaderFragment<Adapter, Data> {

    @SuppressWarnings("unchecked")
    private QMStandardListComponent<Adapter, Data> getListComponent() {
        // Unchecked: qmComponent must implement QMStandardListComponent, or the first call throws
        // ClassCastException.
        return (QMStandardListComponent<Adapter, Data>) qmComponent;
    }

    @Override
    protected LoaderAdapterHelper<Adapter, Data> getLoaderHelper() {
        return new CursorLoaderHelperImpl2<Adapter, Data>();
    }

    @Override
    public Data getLoaderContents() {
        // Runs on the loader's thread, so the component's listing query must not touch views.
        return getListComponent().getListingData();
    }

    @Override
    protected Adapter createListAdapter(Data data) {
        return getListComponent().createListAdapter(mContext, data);
    }

    @Override
    protected void onLoaderFinish(Data data) {
        // No placeholder image and an empty title, so only the message shows; the click listener
        // is attached again after every load.
        setListAdapter(mLoaderHelper.getAdapter(), 0, null, "",
                localer.getString(L.LABEL_EMPTY_MESSAGE_BOX, qmComponent.getTitle()));
        mListView.setOnItemClickListener(getOnItemClickListener());
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = qmComponent.getDetailIntent(mContext, null);
                // id is the row id that the list passes for the tapped position; the detail intent
                // receives it as a long.
                intent.putExtra("ID", id);
                startActivity(intent);
            }
        };
    }

    @Override
    protected ActiveRecordObjectLoader.LoaderContentObserver getLoaderContentObserver() {
        return new ActiveRecordObjectLoader.LoaderContentObserver() {
            @Override
            public boolean hasContentBeenUpdated(OnDBTableDataChangedEvent event) {
                // Both must hold: the change comes from a database with this event's app id, and
                // the component lists that table; any other change leaves the list as it is.
                return qmQuickEvent.getAppId().equals(event.dbContext.getAppId())
                        && getListComponent().isListedTable(event.tableName);
            }
        };
    }

    /**
     * The double cast through Loader<?> bridges the cursor loader's type to Data; the loader
     * receives this fragment and the main-looper handler.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Loader<Data> createLoader(int id, Bundle args, Handler handler) {
        // Data is a Cursor: the cursor loader serves it
        return (Loader<Data>) (Loader<?>) new ActiveRecordCursorLoader(mContext, qmContext, this, handler);
    }
}
