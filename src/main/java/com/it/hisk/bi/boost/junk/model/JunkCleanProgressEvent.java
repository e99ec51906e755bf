/*
 * Holds a path string that is set through setPath after construction.
 */
package com.it.hisk.bi.boost.junk.model;

public final class JunkCleanProgressEvent {
    private String path;

    public final void setPath(String path) {
        this.path = path;
    }
}
