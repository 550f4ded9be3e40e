/*
 * A FilenameFilter for File.list or listFiles that keeps only entries whose name matches exactly,
 * case included; the directory is ignored.
 */
package com.dralatix.utility;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files of exactly the given name.
 */
public class SearchFile implements FilenameFilter {

    private final String mFileName;

    public SearchFile(String fileName) {
        mFileName = fileName;
    }

    @Override
    public boolean accept(File dir, String name) {
        return mFileName.equals(name);
    }
}
