/*
 * Wraps one mutable long size that the constructor sets.
 */
package com.it.hisk.bi.boost.junk.model;

public class JunkSize {
    public long size;

    public JunkSize(long size) {
        this.size = size;
    }
}
