/*
 * Carries one BaseJunk item and an int mode, both set through setters after construction; the item
 * starts null and the mode starts at 0.
 */
package com.it.hisk.bi.boost.junk.model;

public final class JunkCleanItemEvent {
    private BaseJunk item;
    private int mode = 0;

    public final BaseJunk getItem() {
        return this.item;
    }

    public final void setMode(int i) {
        this.mode = i;
    }

    public final void setItem(BaseJunk junk) {
        this.item = junk;
    }

    public final int getMode() {
        return this.mode;
    }
}
