/*
 * Measures the bytes a path takes on disk, through one lazily created singleton whose getter is
 * synchronized.
 */
package com.it.hisk.bi.boost.cmon.util;

import java.io.File;

public class SystemInfoReader {
    private static SystemInfoReader instance;

    public static synchronized SystemInfoReader getInstance() {
        if (instance == null) {
            instance = new SystemInfoReader();
        }
        return instance;
    }

    // Size of a file or of all files under a folder
    public long getSizeInBytes(String path) {
        File file = new File(path);
        // A folder is summed by recursing into each child; a path that is missing or cannot be
        // listed gets null children and so counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSizeInBytes(child.getPath());
            }
        }
        return size;
    }
}
