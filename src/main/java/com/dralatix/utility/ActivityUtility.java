/*
 * Static helpers that screens call for network checks, toasts, log tags and file-viewing intents.
 * isOnlineForAction pairs the connectivity check with the missing-connection toast.
 * showSmartToastMessage keeps the toast it last showed in a static field, so the next call can
 * cancel it first.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dralatix.quickstart.localization.L;

import java.io.File;

/**
 * Helpers for screens: connectivity, toasts and intents.
 */
public final class ActivityUtility {

    /**
     * Only showSmartToastMessage reads or writes this; toasts from showShortToastMessage are not
     * tracked.
     */
    private static Toast sSmartToast;

    private ActivityUtility() {
    }

    public static String getObjectTag(Object object) {
        return object == null ? "null" : object.getClass().getSimpleName();
    }

    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Online, or else the missing-connection toast is shown and false returned.
     */
    public static boolean isOnlineForAction(Context context) {
        if (isOnline(context)) {
            return true;
        }
        showMissingInternetToast(context);
        return false;
    }

    public static void showMissingInternetToast(Context context) {
        // The text is L's ALERT_WIFI string.
        showShortToastMessage(context, L.getString(L.ALERT_WIFI));
    }

    public static void showShortToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast that replaces the one this method showed before.
     */
    public static void showSmartToastMessage(Context context, String message) {
        if (sSmartToast != null) {
            sSmartToast.cancel();
        }
        sSmartToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        sSmartToast.show();
    }

    public static void showDebugMessage(Context context, String message) {
        Log.d(getObjectTag(context), message);
    }

    /**
     * A viewing intent for the file, typed from its extension, or null when no app can open it.
     */
    public static Intent getOpenDocumentIntent(String path) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // NEW_TASK allows starting the intent from a non-activity context, and the grant flag lets
        // the viewing app read the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The intent is built first and dropped when the path is not an existing regular file,
        // such as a directory or a missing path.
        return file.isFile() ? intent : null;
    }
}
