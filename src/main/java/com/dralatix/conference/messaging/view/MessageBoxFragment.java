/*
 * Shows one folder's messages for the signed-in attendee in a sticky list that a cursor loader
 * fills. The list reloads when the Messages table of this app changes. Text typed in the toolbar
 * search box is kept in mFilter and applied to the adapter, including each adapter a new load
 * creates. Swipe-to-refresh asks the messaging component to fetch new messages; the bus event that
 * follows hides the progress bar and reloads the list. A long press offers deletion, which marks
 * the message inactive.
 */
package com.dralatix.conference.messaging.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;

import com.dralatix.adapter.QMCursorBaseAdapter2;
import com.dralatix.adapter.RowCountObserver;
import com.dralatix.adapter.RowCountObserverHandler;
import com.dralatix.app3182.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.activityfeed.adapter.QMSwipeRefreshListener;
import com.dralatix.conference.messaging.QMMessagingComponent;
import com.dralatix.conference.messaging.event.QMMessagingDidRefreshMessagesEvent;
import com.dralatix.conference.messaging.model.QMMessage;
import com.dralatix.conference.search.QMSearchComponent;
import com.dralatix.core.database.events.OnDBTableDataChangedEvent;
import com.dralatix.core.loader.ActiveRecordCursorLoader;
import com.dralatix.core.loader.ActiveRecordObjectLoader;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl2;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMStickyListLoaderFragment;
import com.dralatix.qmactivity.detailwidget.adapter.MessagingWidgetCursorAdapter;
import com.dralatix.qmactivity.detailwidget.adapter.QMWidgetCursorAdapter;
import com.dralatix.quickstart.localization.L;
import com.dralatix.ui.widget.QMSwipeRefreshLayout;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.squareup.otto.Subscribe;

/**
 * Fragment that displays the messages of one folder.
 */
@SuppressLint("ValidFragment")
public class MessageBoxFragment extends QMStickyListLoaderFragment<QMCursorBaseAdapter2, Cursor> implements
        SwipeRefreshLayout.OnRefreshListener, QMSwipeRefreshListener {

    /**
     * Assigned in setupBaseListFragment. styleViews, onActivitySwipeRefreshing and
     * onActivitySwipeReset all dereference it.
     */
    protected QMSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * QMMessagingComponent to handle accessing/creating messages to display, send, or delete
     */
    protected QMMessagingComponent mQPMessagingComponent;
    /**
     * Folder of messages to display
     */
    protected String mFolder;

    /**
     * Box holding search keyword
     */
    protected SearchView mSearchView;

    /**
     * Current listAdapter being used. We are keeping this reference because we need to call filter methods on it
     */
    protected QMCursorBaseAdapter2 mCurrentAdapter;

    /**
     * This string controls the results of the message list.
     */
    private String mFilter;

    public static MessageBoxFragment newInstance(Bundle bundle) {
        // Both component_id and folder must be present. A null bundle and a missing key raise the
        // same IllegalArgumentException with the same message.
        if (bundle == null || !bundle.containsKey("component_id") || !bundle.containsKey("folder"))
            throw new IllegalArgumentException(
                    "Bundle must not be null");
        MessageBoxFragment frag = new MessageBoxFragment();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * The folder string is stored as the folder to show.
     */
    public static MessageBoxFragment newInstance(String componentId, String folder) {
        Bundle bundle = new Bundle();
        bundle.putString("component_id", componentId);
        bundle.putString("folder", folder);
        return MessageBoxFragment.newInstance(bundle);

    }

    private MessageBoxFragment() {
    }

    @Override
    protected void initData() {
        super.initData();
        // The cast throws ClassCastException if the component is not a QMMessagingComponent.
        mQPMessagingComponent = (QMMessagingComponent) qmComponent;
        if (getArguments() != null) {
            mFolder = getArguments().getString("folder");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Long presses on the inner list now reach onCreateContextMenu. The analytics name is
        // Message plus the folder, so folder QMInboxFolderType reports as
        // MessageQMInboxFolderType.
        registerForContextMenu(mListView.getWrappedList());
        reportAnalytics("Message" + mFolder,"");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Only the wrapped list gets the menu: an edit title and a single delete entry.
        if (v.getId() == mListView.getWrappedList().getId()) {
            menu.setHeaderTitle(localer.getString(L.LABEL_EDIT));
            menu.add(localer.getString(L.BUTTON_DELETE));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu holds only the delete entry, so any selection deletes. info.id is the row id of
        // the pressed item, which init(long) loads.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        QMMessage messageToInactivate = null;
        try {
            messageToInactivate = mQPMessagingComponent.getMessageDAO().init(info.id);
            // Deletion marks the message inactive instead of removing the row. The active-only
            // queries then leave it out, and refresh reloads the list.
            messageToInactivate.inActivate();
            refresh();
        } catch (Exception e) {
            // Any failure is logged, and the menu event still counts as handled.
            QL.with(qmContext, this).e("Could not delete message", e);
        } finally {
            if (messageToInactivate != null) {
                // Once a message object exists, invalidate runs whether or not the delete
                // succeeded.
                messageToInactivate.invalidate();
            }
        }
        return true;
    }

    @Override
    protected boolean providesOptionsMenu() {
        return true;
    }

    @Override
    protected LoaderAdapterHelper<QMCursorBaseAdapter2, Cursor> getLoaderHelper() {
        return new CursorLoaderHelperImpl2();
    }

    @Override
    protected void onLoaderFinish(Cursor data) {
        // The empty-list text puts the localized messages label into the empty-box label, and the
        // placeholder image depends on the folder.
        String headerTitle = "";
        String emptyString = localer.getString(L.LABEL_EMPTY_MESSAGE_BOX, localer.getString(L.LABEL_MESSAGES));
        setListAdapter(mLoaderHelper.getAdapter(), 0, ((QMMessagingComponent) qmComponent).getPlaceholderDrawable(mContext, mFolder), headerTitle, emptyString);
        mListView.setOnItemClickListener(getOnItemClickListener());
        mListView.setOnScrollListener(getHideKeyboardOnScrollListener());
        mCurrentAdapter = mLoaderHelper.getAdapter();
        // Each load brings a new adapter, so the current search text is applied again; mFilter is
        // null until the user types. The row count observer is attached only after this filter
        // pass completes.
        mCurrentAdapter.getFilter().filter(mFilter, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                mCurrentAdapter.setRowCountObserver(createRowCountObserverHandler());
            }
        });
    }

    @Override
    protected QMWidgetCursorAdapter createListAdapter(Cursor data) {
        // Besides the message DAO, the adapter gets the folder and the signed-in user's attendee
        // id.
        return new MessagingWidgetCursorAdapter(mContext,
                data,
                getQMQuickEvent(),
                getQMQuickEvent().getStyleSheet(),
                mQPMessagingComponent.getMessageDAO(),
                mFolder,
                getQMQuickEvent().getQMUserManager().getUserAttendeeId());
    }

    @Override
    public Cursor getLoaderContents() {
        // Returns the active messages of mFolder for the signed-in user's attendee id, newest
        // first.
        return mQPMessagingComponent.getMessageDAO().getMessagesFrom(mFolder, getQMQuickEvent().getQMUserManager().getUserAttendeeId());
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets the clicked row id under ID, plus the folder and the
                // component id.
                Bundle bundle = new Bundle();
                bundle.putLong("ID", id);
                bundle.putString("folder", mFolder);
                bundle.putString("component_id", getQMComponent().getComponentId());
                Intent i = getQMComponent().getDetailIntent(mContext, null);
                i.putExtras(bundle);
                startActivity(i);
            }
        };
    }

    @Override
    protected void styleViews() {
        // The four stylesheet colors become the swipe spinner's color sequence.
        mSwipeRefreshLayout.setColorSchemeColors(
                styleSheet.getTitleColor(),
                styleSheet.getSubtitleColor(),
                styleSheet.getHeaderBarColor(),
                styleSheet.getHeaderTitleColor());
    }

    protected void checkingForNewMessages() {
        // Paired with finishedCheckingForNewMessages, which hides the progress bar again.
        setLoadingProgressBarVisible(true);
    }

    protected void finishedCheckingForNewMessages() {
        // The UI work is posted to the main thread, whatever thread delivered the refresh event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingProgressBarVisible(false);
                // While search text is present, the menu and the filtered list are left alone.
                // Otherwise the menu is rebuilt and the list reloaded.
                if (TextUtility.isEmpty(mFilter)) {
                    invalidateOptionsMenu();
                    refresh();
                }
            }
        });
    }

    protected void launchSearchView() {
        Intent searchIntent = getQMComponent().getSearchIntent(mContext);
        // Any extras already on the search intent are kept and extended; a new bundle is used only
        // when there are none.
        Bundle searchExtras = searchIntent.getExtras();
        if (searchExtras == null) {
            searchExtras = new Bundle();
        }

        // The folder key is added only for a non-empty folder. The analytics override always names
        // the search component.
        if (!TextUtils.isEmpty(mFolder)) {
            searchExtras.putString(QMBundleKeys.SEARCH_MESSAGE_FOLDER, mFolder);
        }

        searchExtras.putString("component_name_analytics_override", QMSearchComponent.getComponentName());

        searchIntent.putExtras(searchExtras);
        startActivity(searchIntent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_messaging, menu);
        // The menu may lack a search item; then no search view is set, and mSearchView stays null.
        MenuItem searchItem = menu.findItem(R.id.search);
        if (searchItem != null) {
            SearchView.OnQueryTextListener listener = getSearchListTextWatcher();
            // setSearchView stores it in the field so the scroll listener can hide the keyboard.
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            // With iconified-by-default off, the field shows as an open text box rather than an
            // icon.
            searchView.setIconifiedByDefault(false);
            searchView.setQueryHint(getLocaler().getString(L.LABEL_SEARCH));
            searchView.setOnQueryTextListener(listener);
            setSearchView(searchView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.search:
                // The search item is consumed here because its action view does the searching.
                return true;

            case R.id.new_message:
                QMMessagingComponent qpMessaging = (QMMessagingComponent) getQMComponent();
                if (qpMessaging != null) {
                    // Starts the compose screen with a null recipient. If the component is null,
                    // nothing opens, but the item still counts as handled.
                    Intent intent = qpMessaging.getMessageComposeIntentForRecipient(mContext, null);
                    startActivity(intent);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean shouldReportFragmentIsActiveAnalytics() {
        return true;
    }

    @Override
    protected String getAnalyticsViewKey() {
        // The inbox reports as listing:secondary, and every other folder as listing:tertiary.
        return QMMessagingComponent.QMFolderType.QMInboxFolderType.name().equals(mFolder) ? "listing:secondary" : "listing:tertiary";
    }

    @Override
    protected ActiveRecordObjectLoader.LoaderContentObserver getLoaderContentObserver() {
        return new ActiveRecordObjectLoader.LoaderContentObserver() {

            @Override
            public boolean hasContentBeenUpdated(OnDBTableDataChangedEvent event) {
                // Reports an update only for changes to the Messages table within this app's id;
                // other tables and other apps are ignored.
                return MessageBoxFragment.this.qmQuickEvent.getAppId().equals(event.dbContext.getAppId()) && event.tableName.equals("Messages");
            }
        };
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.list_view_sticky_swipe_refresh;
    }

    @Override
    protected void setupBaseListFragment() {
        super.setupBaseListFragment();
        View listViewSearchBar = mView
                .findViewById(R.id.listViewSearchHeader);
        // The list's own search header is hidden, and searching goes through the toolbar
        // SearchView instead.
        listViewSearchBar.setVisibility(View.GONE);

        mSwipeRefreshLayout = (QMSwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
        // This fragment serves as both listeners of the layout.
        mSwipeRefreshLayout.setOnRefreshListener(this, this);

    }

    @Override
    public void onRefresh() {
        // Only in-app messaging fetches new messages. When offline, a toast is shown. Whenever
        // nothing is fetched, the spinner is stopped at once.
        if(ActivityUtility.isOnline(mContext) && QMMessagingComponent.QMMessagingType.QMInAppMessagingType.equals(mQPMessagingComponent.getMessagingType())){
            // Shows the progress bar. The messaging refresh event later hides it and reloads the
            // list.
            checkingForNewMessages();
            mQPMessagingComponent.refresh();
        }else if(!ActivityUtility.isOnline(mContext)){
            ActivityUtility.showMissingInternetToast(mContext);
            onActivitySwipeReset();
        }else{
            onActivitySwipeReset();
        }
    }

    @Override
    public void onActivitySwipeRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onActivitySwipeReset() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onHandlerLoaderComplete() {
        super.onHandlerLoaderComplete();
        // A finished load also stops the swipe spinner.
        onActivitySwipeReset();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The bus registration lasts from attach to detach, so refresh events reach this fragment
        // only while it is attached.
        QMEventBus.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        QMEventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onMessagingDidRefreshMessagesEvent(QMMessagingDidRefreshMessagesEvent event) {
        // The messaging component's refresh event ends the check begun in onRefresh.
        finishedCheckingForNewMessages();
    }

    @Override
    protected Loader<Cursor> createLoader(int pId,
                                          Bundle pArgs, Handler pHandler) {
        // The loader is given this fragment together with both contexts and the handler passed in.
        return new ActiveRecordCursorLoader(mContext, qmContext, this, pHandler);
    }

    protected SearchView.OnQueryTextListener getSearchListTextWatcher() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour;
                // filtering already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchFor) {

                mFilter = searchFor;
                // Before the first load there is no adapter yet; the load applies mFilter.
                if (mCurrentAdapter == null)
                    return true;
                // Filters the current adapter, and puts it back on the list when the list holds a
                // different adapter.
                mCurrentAdapter.getFilter().filter(mFilter);
                if (mListView.getAdapter() != mCurrentAdapter)
                    mListView.setAdapter(mCurrentAdapter);

                return true;
            }
        };
    }

    protected AbsListView.OnScrollListener getHideKeyboardOnScrollListener() {
        return new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change, including coming to rest, hides the keyboard. Nothing
                // happens until onCreateOptionsMenu has set mSearchView.
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputManager && null != mSearchView) {
                    inputManager.hideSoftInputFromWindow(mSearchView
                            .getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        };
    }

    public RowCountObserverHandler createRowCountObserverHandler() {
        // onLoaderFinish installs one of these handlers on each new adapter after that adapter's
        // first filter pass.
        return new RowCountObserverHandler(new RowCountObserver() {

            @Override
            public void onRowCountUpdated(int rowCount) {
                /*
                 * Show the list when rows were found, otherwise a no-results message
                 */
                if (rowCount > 0) {
                    TextUtility.setViewVisibility(mEmptyDetailsView,
                            View.GONE);
                    TextUtility.setViewVisibility(mListView,
                            View.VISIBLE);
                } else {
                    setListHeaderMessage(0, null, localer
                            .getString(L.LABEL_SEARCH_NO_RESULTS), "");
                }
            }
        });
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public void setSearchView(SearchView searchView) {
        mSearchView = searchView;
    }
}
