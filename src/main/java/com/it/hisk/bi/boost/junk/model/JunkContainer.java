/*
 * Keeps every added object in items and also in visibleItems only while enabled is true; enabled
 * starts false, so objects added before it is set appear only in items.
 */
package com.it.hisk.bi.boost.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkContainer extends BaseJunk implements Serializable {
    List items;
    List visibleItems;
    boolean enabled;

    public JunkContainer() {
        items = new ArrayList();
        visibleItems = new ArrayList();
        enabled = false;
    }

    public List getItems() {
        return items;
    }

    public void addObject(Object obj) {
        items.add(obj);
        if (enabled) {
            visibleItems.add(obj);
        }
    }
}
