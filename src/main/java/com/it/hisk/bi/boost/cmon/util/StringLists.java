package com.it.hisk.bi.boost.cmon.util;

/**
 * Name parts the junk scan passes over
 */
public class StringLists {

    // Packages whose junk is not listed
    public static Iterable<String> getSkippedNames() {
        return StorageUtils.skipNameSet;
    }

    // Folders kept even when empty
    public static Iterable<String> getExcludedKeywords() {
        return StorageUtils.downloadDirSet;
    }
}
