/*
 * Builds paths under Context.getFilesDir, so the files are private to the app and are removed when
 * it is uninstalled.
 */
package com.dralatix.core.tools.file;

import android.content.Context;

import com.dralatix.core.QMContext;

import java.io.File;

/**
 * Keeps each event's files in the app's files folder: files/{appId}/{folder type}/{name}.
 */
public class QMFileManagerCore implements QMFileManager {

    private final Context mContext;

    public QMFileManagerCore(Context context) {
        mContext = context;
    }

    @Override
    public String getFilePath(QMContext qmContext, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName) {
        // For app id 1001 and map.png this gives <files dir>/1001/Artifacts/map.png; nothing is
        // created on disk here.
        File folder = new File(new File(mContext.getFilesDir(), qmContext.getAppId()), folderType.name());
        return new File(folder, fileName).getPath();
    }

    @Override
    public String getCompleteFilePath(QMContext qmContext, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName) {
        return "file://" + getFilePath(qmContext, folderType, fileName);
    }
}
