/*
 * Shows one conference document's details, downloads and opens its file, and adds it to or removes
 * it from a favourites list kept by the my-documents component. initData loads the document named
 * by the "ID" argument and installs the detail helper. A download click either opens a copy
 * already on external storage (only when offline) or starts a download. Progress and completion
 * arrive as bus events, matched to this document by a tag, while the download callback opens the
 * file unless the user cancelled. The menu item toggles favourite state, first asking for login
 * when that component requires it.
 */
package com.dralatix.conference.documents.view.details;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dralatix.app3182.R;
import com.dralatix.conference.documents.QMDocumentsComponent;
import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.documents.model.QMDocument;
import com.dralatix.conference.mydocuments.QMMyDocumentsComponent;
import com.dralatix.conference.mydocuments.dao.MyDocumentDAO;
import com.dralatix.core.tools.bus.QMEventBus;
import com.dralatix.core.tools.download.event.QMOnFileDownloadCompleteEvent;
import com.dralatix.core.tools.download.event.QMOnFileDownloadProgressUpdateEvent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.AlertDialogFragmentListener;
import com.dralatix.qmactivity.QMAlertDialogFragment;
import com.dralatix.qmactivity.detailwidget.QMDetailViewFragmentHelper;
import com.dralatix.qmactivity.detailwidget.QMDetailsViewFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.SearchFile;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FilenameFilter;

public class DocumentDetailsFragment extends QMDetailsViewFragment implements DocumentDownloadActionListener, AlertDialogFragmentListener {
	
	/**
	 * Subfolder of the external storage root where documents are saved and looked up; getFilePath
	 * and doesDocumentExists must use the same folder.
	 */
	private static final String FOLDER_NAME = "/DralaTix/";
	
	/**
	 * Assigned only when doesDocumentExists finds a match; a later lookup that finds nothing
	 * leaves the earlier value in place.
	 */
	private File documentFile = null;
	private DocumentDAO mDocumentDAO;
	private QMDocument mDocument;
	private DocumentDetailViewFragmentHelper mDocumentDetailFragmentHelper;
	/**
	 * Set by onCancelDownloadClick so the download callback skips opening the file; the callback
	 * clears it after either outcome.
	 */
	private boolean mHasCancelledDownload = false;
	private QMMyDocumentsComponent mQMMyDocumentsComponent;
	private MyDocumentDAO mMyDocumentDAO;
	private QMDocumentsComponent qmDocumentsComponent;
	
	public static final String DIALOG_TAG = "documentDetailsDialogs";
	/**
	 * Used both as the dialog id and as the request code; the button callbacks switch on it.
	 */
	public static final int DIALOG_LOGIN_ALERT_MY_BRIEFCASE = 4;
	
	
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		
		// The cast assumes the hosting component is the documents component; any other component
		// type throws ClassCastException here.
		qmDocumentsComponent = (QMDocumentsComponent) qmComponent;
		mDocumentDAO = qmDocumentsComponent.getDocumentDAO();
		// The favourites component may be missing from the event's components; mMyDocumentDAO then
		// stays null, which onPrepareOptionsMenu checks.
		mQMMyDocumentsComponent = (QMMyDocumentsComponent) getQMQuickEvent().getQMComponentsByName().get(QMMyDocumentsComponent.getComponentName());
		if(mQMMyDocumentsComponent != null){
			mMyDocumentDAO = mQMMyDocumentsComponent.getMyDocumentDAO();
		}
		// Without arguments mDocument stays null, and downloadDocument would fail on it.
		if(bundle != null) {
			long _id = bundle.getLong("ID");
			mDocument = mDocumentDAO.init(_id);
			mDetailObject = mDocument;
		}

		// A failed construction is only logged; if no helper is set at all, the check below
		// throws, so the fragment never runs without one.
		try {
			mDocumentDetailFragmentHelper = new DocumentDetailViewFragmentHelper(getQMQuickEvent(), this);
			mDetailViewFragmentHelper = mDocumentDetailFragmentHelper;
		} catch(Exception e) {
			QL.with(qmContext, this).e("Exception during onCreate()", e);
		}
		
		if(mDetailViewFragmentHelper == null) {
			throw new IllegalArgumentException(QMDetailViewFragmentHelper.class.getSimpleName() + " must be provided by the " + QMComponent.class.getSimpleName());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mDocumentDAO == null) {
			mDocumentDAO = ((QMDocumentsComponent) qmComponent).getDocumentDAO();
			
		}
	}

	@Subscribe
	public void onDocumentProgressUpdate(QMOnFileDownloadProgressUpdateEvent event) {
		// Every download posts to the shared bus, so only events carrying this document's tag are
		// handled.
		if (getDocumentNotificationTag().equals(event.tag)) {
			updateProgressBar(event.percentage);
		}
	}
	
	@Subscribe
	public void onDocumentDownloadComplete(QMOnFileDownloadCompleteEvent event) {
		if (getDocumentNotificationTag().equals(event.tag)) {
			// A failure shows the connectivity alert; the rebind and button reset below run after
			// success and failure alike.
			if(event.exception != null || !event.isSuccess) {
				if(event.exception != null) {
					QL.with(qmQuickEvent.getQMContext(), this).key("Document Download")
					.e("Could not download document with id " + mDetailObject.getObjectId(), event.exception);
				}
				// The handler may run on the thread that posted the event, so UI work is posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						ActivityUtility.showShortToastMessage(mContext, localer.getString(L.ALERT_WIFI));
					}
				});
			}
			runOnUiThread(new Runnable() {
				public void run() {
					bindContents();
					mDocumentDetailFragmentHelper.showDownloadButton();
				}
			});
		}
	}
	
	private void updateProgressBar(final int percentage) {
		runOnUiThread(new Runnable() {
			public void run() {
				mDocumentDetailFragmentHelper.updateProgress(percentage);
			}
		});
	}
	

	private void downloadDocument() {
		String docUrl = mDocument.getDocumentUrl();
		// A saved copy is opened only when offline; online, the file is downloaded again even if a
		// copy exists. An empty URL ends in the toast.
		if (!ActivityUtility.isOnline(mContext) && !TextUtils.isEmpty(docUrl) && doesDocumentExists(docUrl)) {
			openExistingDocument(documentFile.getAbsolutePath());
		} else if (!TextUtils.isEmpty(docUrl)) {
			qmQuickEvent.getFileDownloader().downloadFile(
					getOnFileDownloadCompleteCallback(),
					docUrl, 
					getFilePath(docUrl),
					getDocumentNotificationTag());
			
		} else {
			ActivityUtility.showShortToastMessage(mContext, "No document url found");
		}
	}

    /**
     * Name is the app name with spaces and dots turned into underscores, plus the URL's
     * String.hashCode, which may be negative: app name "My App 2.0" and hash -1234 give
     * "My_App_2_0_-1234". Different URLs with equal hashes map to the same file.
     */
    private String getFileName(String url){
        String docFileName = getString(R.string.AppName);
        String docHash = String.valueOf(url.hashCode());
        docFileName = docFileName.replace(" ", "_").replace(".", "_");
        return docFileName + "_" + docHash;
    }
	
    private String getFilePath(String docUrl){
         File dir = Environment.getExternalStorageDirectory();
         // Named as doesDocumentExists names it, so the saved copy is found offline.
         String docFileName = getFileName(docUrl.startsWith("http") ? docUrl : "http://" + docUrl);
         return dir.getPath() + FOLDER_NAME + docFileName;
    }
	
	private boolean doesDocumentExists(String docUrl) {
		// Adding the scheme keeps the hash equal to the one getFilePath used when saving a URL
		// given without one.
		if (!docUrl.startsWith("http")) {
            docUrl = "http://" + docUrl;
        }
        File dir = Environment.getExternalStorageDirectory();

        String docFileName = getFileName(docUrl);

        File folder = new File(dir.getPath() + FOLDER_NAME);
        // Creating the folder here means the listing below returns an empty array rather than null
        // on first use.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FilenameFilter filenameFilter = new SearchFile(docFileName);

        File fileList[] = folder.listFiles(filenameFilter);

        // With several matches only the first listed is used; the rest are just logged.
        if (fileList != null && fileList.length != 0) {
            documentFile = fileList[0];
            
            if (fileList.length > 1) {
            	QL.with(qmQuickEvent.getQMContext(), this).e(
					"There are more than one file named : "
					+ docFileName + " in the folder "
					+ dir.getPath() + FOLDER_NAME);
            }
        }

        // A directory matching the name cannot be opened as a document, so it is deleted.
        if (documentFile != null && documentFile.isDirectory()) {
            documentFile.delete();
        }

        // The result may reflect a file kept from an earlier lookup when this one found nothing.
        return documentFile != null && documentFile.exists();
	}
	
	private void openExistingDocument(String path) {
		// The download callback can fire after the fragment is detached, when startActivity would
		// throw, so nothing is opened then.
		if(isAdded()) {
		    try{
		        Intent intent = ActivityUtility.getOpenDocumentIntent(path);
		        if(intent != null){
		            startActivity(intent);
		        } else {
		            ActivityUtility.showShortToastMessage(mContext, getString(R.string.ALERT_NO_APP_AVAILABLE_FOR_DOCUMENT));
		        }
		    } catch (ActivityNotFoundException e) {
		        ActivityUtility.showShortToastMessage(mContext, getString(R.string.ALERT_NO_APP_AVAILABLE_FOR_DOCUMENT));
		    }
		}
	}
	
	/**
	 * On error the cause is logged and the cancel flag cleared; on success the file opens on the
	 * UI thread unless the user cancelled meanwhile.
	 */
	protected QMCallback<File> getOnFileDownloadCompleteCallback() {
		return new QMCallback<File>(){
			@Override
			public void done(final File file, Exception e) {
				
				if(e != null) {
					QL.with(qmQuickEvent.getQMContext(), this).e("Failed to get document " + e.getMessage());
					mHasCancelledDownload = false;
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							if(!mHasCancelledDownload) {
								openExistingDocument(file.getAbsolutePath());
							}
							mHasCancelledDownload = false;
						}
					});
				}
			}
		};
	}
	
	@Override
	protected void registerBusStops() {
		super.registerBusStops();
		QMEventBus.getInstance().register(this);
	}

	@Override
	protected void unregisterBusStops() {
		super.unregisterBusStops();
		QMEventBus.getInstance().unregister(this);
	}

	protected String getDocumentNotificationTag() {
		// Combines component name and object id; if the name were "Documents" and the id 42, the
		// tag would be "Documents42". Downloader, events and cancel all key on it.
		return QMDocumentsComponent.getComponentName() + mDetailObject.getId();
	}
	
	@Override
	public void onViewDocumentDownloadClick() {
		downloadDocument();
	}


	@Override
	public void onCancelDownloadClick() {
		qmQuickEvent.getFileDownloader().cancelDownloadFile(getDocumentNotificationTag());
		// The flag is read by the completion callback, so a download that still finishes is not
		// opened.
		mHasCancelledDownload = true;
	}
	
	@Override
	protected boolean providesOptionsMenu() {
		return true;
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_document_detail, menu);
        updateOptionsMenuTitle(menu);
        MenuItem addToFavoriteItem = menu.findItem(R.id.add_to_favourite);
        
        addToFavoriteItem.setVisible(getMenuItemIsVisible(R.id.add_to_favourite));
    }
	
	@Override
	protected boolean getMenuItemIsVisible(int itemId) {
		final boolean visible;
		if (itemId == R.id.add_to_favourite) {
			QMComponent myDocumentsComponent = qmQuickEvent.getQMComponentsByName().get(QMMyDocumentsComponent.getComponentName());
            // The item shows only when the favourites component exists, is configured and is
            // visible.
            visible = myDocumentsComponent != null && myDocumentsComponent.isConfigured() && myDocumentsComponent.isVisible();
        } else {
        	visible =  super.getMenuItemIsVisible(itemId);
        }
		
		return visible;
	}
    
    @Override
    public void onPrepareOptionsMenu(Menu menu){
    	super.onPrepareOptionsMenu(menu);
    	for (int i = 0; i < menu.size(); i++) {
	    	MenuItem item = menu.getItem(i);
	    	
	    	switch (item.getItemId()) {
				case R.id.add_to_favourite:
					QMComponent myDocumentsComponent = qmQuickEvent.getQMComponentsByName().get(QMMyDocumentsComponent.getComponentName());
					String myDocumentsTitle = QMMyDocumentsComponent.getComponentName();
					// Falls back to the component name as the label when the component is absent.
					if (myDocumentsComponent != null) {
						myDocumentsTitle = myDocumentsComponent.getTitle();
					}
					
					// Icon and title follow the stored favourite state; a null DAO counts as not a
					// favourite.
					if (mMyDocumentDAO != null && mMyDocumentDAO.isMyFavouriteInDB(qmQuickEvent.getQMUserManager().getUserAttendeeId(), mDocumentDAO.getObjectTypeName(), mDetailObject.getObjectId())) {
		    			item.setIcon(R.drawable.button_remove_bookmark);
		    			item.setTitle(getQMQuickEvent().getLocaler().getString(L.LABEL_REMOVE_FROM_COMPONENT, myDocumentsTitle));
		    		} else {
		    			item.setIcon(R.drawable.button_add_bookmark);
		    			item.setTitle(getQMQuickEvent().getLocaler().getString(L.LABEL_ADD_TO_COMPONENT, myDocumentsTitle));
		    		}
					
					break;

				default:
					break;
			}
    	}
    	
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case R.id.add_to_favourite:
        	showAddRemoveDocumentDialog();
        	break;
        }
        // Parent handling still runs for every item, including the favourite toggle.
        return super.onOptionsItemSelected(item);
    }
    
    private void showAddRemoveDocumentDialog() {
    	// isLoginRequired shows the login dialog as a side effect when it returns true.
    	if(isLoginRequired()){
        	launchLogOn();
    	} else {
	    	// Reached only through the favourite item, which is visible only when the component
	    	// exists, so mMyDocumentDAO is expected to be set.
	    	if(mMyDocumentDAO.isMyFavouriteInDB(qmQuickEvent.getQMUserManager().getUserAttendeeId(),
					mDocumentDAO.getObjectTypeName(), 
					mDetailObject.getObjectId())){
	    		removeDocumentFromFavorites();
	    	} else {
	    		addDocumentToFavorites();
	    	}
    	}
    }
    
    /**
	 * Display a "Login Required" dialog if the my documents component requires login
	 * and no user is currently logged in.
	 * 
	 * @return True if a login required dialog is shown; false otherwise.
	 */
	protected boolean isLoginRequired(){
		boolean loginRequired = false;
		// Dereferences the favourites component; callers rely on it having been found in initData.
		if(mQMMyDocumentsComponent.isLoginRequired() && !qmQuickEvent.getQMUserManager().getUserLoggedIn()){
			loginRequired = true;
			String dialogTitle = mQMMyDocumentsComponent.getTitle();
			String dialogMessage = L.format(localer.getString(L.ALERT_LOGIN_REQUIRED_MESSAGE), dialogTitle);
			String positiveButtonText = L.getString(L.BUTTON_OK);
			String negativeButtonText = L.getString(L.BUTTON_CANCEL);
			// The dialog id doubles as the request code. Setting the target fragment routes the
			// button clicks back to onPositiveButtonClicked and onNegativeButtonClicked; the dialog
			// goes to this fragment's own manager, as a target fragment must belong to it.
			QMAlertDialogFragment dialogFragment = QMAlertDialogFragment.newInstance(DIALOG_LOGIN_ALERT_MY_BRIEFCASE, getArguments(), dialogTitle, dialogMessage, positiveButtonText, negativeButtonText);
			dialogFragment.setTargetFragment(this, DIALOG_LOGIN_ALERT_MY_BRIEFCASE);
			dialogFragment.show(getFragmentManager(), DIALOG_TAG);
		}
		return loginRequired;
	}

	@Override
	public void onPositiveButtonClicked(int dialogId, Bundle dialogArguments) {
        switch(dialogId) {
		case DIALOG_LOGIN_ALERT_MY_BRIEFCASE: {
			launchLogOn();
			break;
		}
        }
	}

	@Override
	public void onNegativeButtonClicked(int dialogId, Bundle dialogArguments) {
		// Cancelling the login dialog does nothing; other dialog ids refresh the menu.
		switch(dialogId) {
		case DIALOG_LOGIN_ALERT_MY_BRIEFCASE: {
			break;
		}
		default:
			invalidateOptionsMenu();
			break;
		}
	}

    /**
     * Analytics are reported only when the add succeeds; the menu is refreshed either way so the
     * icon matches the stored state.
     */
    void addDocumentToFavorites() {
		try{
			mQMMyDocumentsComponent.addToMyDocuments(mDocument, qmQuickEvent.getQMUserManager().getUserAttendeeId());
			reportAnalyticsWithName(QMMyDocumentsComponent.getComponentName(), "add:primary", mDetailObject.getObjectId());
		} catch(Exception e) {
			QL.with(qmQuickEvent.getQMContext(), this).w(String.format("Could not add document [%s] to favorites", mDocument.getDocumentId()));
		}
		invalidateOptionsMenu();
	}

	/**
	 * Same pattern as adding: analytics only on success, menu refresh always.
	 */
	void removeDocumentFromFavorites() {
		try {
			mQMMyDocumentsComponent.removeFromMyDocuments(mDocument, qmQuickEvent.getQMUserManager().getUserAttendeeId());
			reportAnalyticsWithName(QMMyDocumentsComponent.getComponentName(), "delete:primary", mDetailObject.getObjectId());
		} catch(Exception e) {
			QL.with(qmQuickEvent.getQMContext(), this).w(String.format("Could not remove document [%s] from favorites", mDocument.getDocumentId()));
		}
		invalidateOptionsMenu();
	}
	
	void launchLogOn() {
		Intent logOnIntent = qmQuickEvent.getQMUserManager().getLogOnView();
		startActivity(logOnIntent);
	}
	
}
