/*
 * Keeps two lists of BaseJunk: items holds everything added, and visibleItems mirrors each add,
 * insert and clear only while enabled is true. close empties the visible list and stops mirroring;
 * enable restarts mirroring and copies all items back.
 */
package com.it.hisk.bi.boost.junk.model;

import java.util.ArrayList;
import java.util.List;

public class JunkList extends BaseJunk {
    public List<BaseJunk> items;
    protected List visibleItems;
    public boolean enabled;

    public JunkList() {
        enabled = true;
        items = new ArrayList();
        visibleItems = new ArrayList();
    }

    public void addItem(BaseJunk item) {
        items.add(item);
        if (enabled) {
            visibleItems.add(item);
        }
    }

    public void addItemAt(BaseJunk item, int index) {
        items.add(index, item);
        if (enabled) {
            visibleItems.add(index, item);
        }
    }

    public void clear() {
        items.clear();
        if (enabled) {
            visibleItems.clear();
        }
    }

    public List getVisibleItems() {
        return visibleItems;
    }

    public void close() {
        enabled = false;
        visibleItems.clear();
    }

    public List<BaseJunk> getItems() {
        return items;
    }

    /**
     * Appends all items without clearing visibleItems first, so right after close it matches
     * items, but calling it while already enabled repeats every entry.
     */
    public void enable() {
        enabled = true;
        visibleItems.addAll(items);
    }
}
