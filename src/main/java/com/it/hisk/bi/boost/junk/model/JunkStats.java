/*
 * Mutable counters for one list: a title resource id, a total size and a selected size.
 */
package com.it.hisk.bi.boost.junk.model;

public final class JunkStats {
    public int titleResId;
    //总大小
    public long totalSize;
    //选中大小
    public long selectedSize;
}
