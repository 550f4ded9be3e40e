/*
 * Drives one loader (id 0) through the fragment lifecycle. onCreate builds the adapter helper and
 * a main-looper handler, initUI finds the views, onActivityCreated starts or reattaches the
 * loader, and each result then flows through the load callbacks. Subclasses supply the loader, the
 * data, the adapter and the accessors for their own list view type, since ListViewType may be any
 * view.
 */
package com.dralatix.qmactivity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.core.loader.ActiveRecordObjectLoader;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.utility.TextUtility;

/**
 * A list fed by a loader. The layout holds the list (id listView) and the empty view (id
 * emptyDetailsView). Each load: createListAdapter(data) goes to mLoaderHelper, then onLoaderFinish
 * (which shows it, e.g. with setListAdapter), then onHandlerLoaderComplete, posted so that it may
 * change fragments. With an ActiveRecordObjectLoader the list reloads when getLoaderContentObserver
 * answers true for a table change; refresh reloads it too. The list view accessors at the end let
 * subclasses reach the list view of their type.
 */
public abstract class QMListLoaderFragment2<ListViewType extends View, Adapter extends ListAdapter, Data> extends QMFragment
        implements LoaderManager.LoaderCallbacks<Data> {

    /**
     * A single loader per fragment, so refresh and initLoader always address the same one.
     */
    private static final int LOADER_ID = 0;

    protected ListViewType mListView;
    protected View mEmptyDetailsView;
    protected LoaderAdapterHelper<Adapter, Data> mLoaderHelper;
    /**
     * Bound to the main looper; each message only triggers onHandlerLoaderComplete.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after QMFragment.onCreate, so the helper exists before onActivityCreated starts
        // the loader.
        mLoaderHelper = getLoaderHelper();
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                onHandlerLoaderComplete();
                return true;
            }
        });
    }

    @Override
    protected void initUI() {
        setupBaseListFragment();
        styleViews();
    }

    @SuppressWarnings("unchecked")
    protected void setupBaseListFragment() {
        // Unchecked cast: the layout's listView must be of the ListViewType the subclass declares,
        // or its first typed use fails with ClassCastException.
        mListView = (ListViewType) mView.findViewById(R.id.listView);
        mEmptyDetailsView = mView.findViewById(R.id.emptyDetailsView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here rather than in onCreate so the views from onCreateView exist when results
        // arrive. After a configuration change, initLoader reconnects the retained loader instead
        // of creating a new one.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    /**
     * Reloads the list's data.
     */
    @Override
    public void refresh() {
        Loader<Data> loader = getLoaderManager().getLoader(LOADER_ID);
        if (loader != null) {
            // Before onActivityCreated there is no loader and nothing happens. A started loader
            // reloads at once, and a stopped one reloads when it is started again.
            loader.onContentChanged();
        }
    }

    @Override
    public Loader<Data> onCreateLoader(int id, Bundle args) {
        Loader<Data> loader = createLoader(id, args, mHandler);
        // Only an ActiveRecordObjectLoader gets the subclass's observer; other loader types are
        // returned untouched.
        if (loader instanceof ActiveRecordObjectLoader) {
            ((ActiveRecordObjectLoader<Data>) loader).setLoaderContentObserver(getLoaderContentObserver());
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Data> loader, Data data) {
        // The adapter is stored in the helper first, so onLoaderFinish can read it back from
        // mLoaderHelper.
        mLoaderHelper.setAdapter(createListAdapter(data));
        onLoaderFinish(data);
        // Posting defers onHandlerLoaderComplete until this callback has returned, when fragment
        // transactions are allowed again.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onLoaderReset(Loader<Data> loader) {
        // Delegated to the helper, which owns the adapter set by onLoadFinished.
        mLoaderHelper.onLoaderReset();
    }

    /**
     * Shows the adapter in the list, or, when it has no rows, the empty view with the placeholder
     * (resource or drawable), header title and text. A list that showed rows before keeps its
     * scroll position (the list view's saved state, which finds its first row again by id).
     */
    protected void setListAdapter(Adapter adapter, int placeholderRes, Drawable placeholder, String headerTitle,
                                  String emptyText) {
        SparseArray<Parcelable> state = new SparseArray<Parcelable>();
        // On the first load there is no previous adapter, so the state stays empty and the restore
        // below changes nothing. On later loads, the list's saved state is applied again to the
        // new adapter.
        if (getListViewAdapter() != null) {
            mListView.saveHierarchyState(state);
        }
        setListViewAdapter(adapter);
        mListView.restoreHierarchyState(state);
        // Requires a non-null adapter; a count of 0 selects the empty view.
        if (adapter.getCount() == 0) {
            setListHeaderMessage(placeholderRes, placeholder, headerTitle, emptyText);
        } else {
            TextUtility.setViewVisibility(mEmptyDetailsView, View.GONE);
            TextUtility.setViewVisibility(mListView, View.VISIBLE);
        }
    }

    /**
     * Hides the list and shows the empty view with the placeholder, title and message (an empty
     * text or no image hides its view).
     */
    protected void setListHeaderMessage(int placeholderRes, Drawable placeholder, String headerTitle, String message) {
        ImageView image = (ImageView) mEmptyDetailsView.findViewById(R.id.emptyDetailsImage);
        if (placeholder != null) {
            image.setImageDrawable(placeholder);
        } else if (placeholderRes != 0) {
            // A drawable takes precedence over a resource id, and an id of 0 means no resource.
            image.setImageResource(placeholderRes);
        }
        // With neither, the image view is hidden rather than left showing an earlier image.
        image.setVisibility(placeholder != null || placeholderRes != 0 ? View.VISIBLE : View.GONE);
        setTextOrHide((TextView) mEmptyDetailsView.findViewById(R.id.emptyDetailsTitle), headerTitle);
        setTextOrHide((TextView) mEmptyDetailsView.findViewById(R.id.emptyDetailsText), message);
        TextUtility.setViewVisibility(mListView, View.GONE);
        TextUtility.setViewVisibility(mEmptyDetailsView, View.VISIBLE);
    }

    private void setTextOrHide(TextView view, String text) {
        view.setText(text);
        // The text stays set even when hidden; TextUtility.isEmpty decides visibility.
        view.setVisibility(TextUtility.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs after each load, once onLoaderFinish has shown the data.
     */
    protected void onHandlerLoaderComplete() {
    }

    protected abstract LoaderAdapterHelper<Adapter, Data> getLoaderHelper();

    protected abstract Loader<Data> createLoader(int id, Bundle args, Handler handler);

    protected abstract ActiveRecordObjectLoader.LoaderContentObserver getLoaderContentObserver();

    /**
     * The data to show; called by the loader off the UI thread.
     */
    public abstract Data getLoaderContents();

    protected abstract Adapter createListAdapter(Data data);

    protected abstract void onLoaderFinish(Data data);

    protected abstract AdapterView.OnItemClickListener getOnItemClickListener();

    protected abstract int getListViewFirstVisiblePosition();

    protected abstract Adapter getListViewAdapter();

    protected abstract void setListViewSelectionFromTop(int position, int offset);

    protected abstract void setListViewAdapter(Adapter adapter);
}
