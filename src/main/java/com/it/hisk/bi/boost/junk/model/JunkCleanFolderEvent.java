/*
 * Exposes one JunkFolder field through getFolder; the field starts null.
 */
package com.it.hisk.bi.boost.junk.model;

public final class JunkCleanFolderEvent {
    private JunkFolder folder;

    public final JunkFolder getFolder() {
        return this.folder;
    }
}
