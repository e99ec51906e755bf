package com.it.hisk.bi.boost.junk.model;

public final class JunkFolderHolder {
    private JunkFolder folder;

    public final JunkFolder getFolder() {
        return this.folder;
    }
}
