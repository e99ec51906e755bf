/*
 * Pairs a junk item with an int position; both fields are private and set only by the two-argument
 * constructor.
 */
package com.it.hisk.bi.boost.ind.jk.bean;

import com.it.hisk.bi.boost.junk.model.BaseJunk;

public class JunkRecord {
    //垃圾项
    private BaseJunk junk;
    private int position;

    public JunkRecord() {
    }

    public JunkRecord(BaseJunk junk, int position) {
        this.junk = junk;
        this.position = position;
    }
}
