/*
 * Contract that maps an event and a folder type to a local file, both as a path and as a file URI.
 */
package com.dralatix.core.tools.file;

import com.dralatix.core.QMContext;

/**
 * Where an event's local files are kept.
 */
public interface QMFileManager {

    /**
     * QMFileManagerCore uses each constant's name as a folder name.
     */
    enum LOCAL_STORAGE_FOLDER_TYPE {
        Artifacts
    }

    /**
     * The file's path on the device.
     */
    String getFilePath(QMContext qmContext, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName);

    /**
     * The file's "file://" URI, as image loaders take it.
     */
    String getCompleteFilePath(QMContext qmContext, LOCAL_STORAGE_FOLDER_TYPE folderType, String fileName);
}
