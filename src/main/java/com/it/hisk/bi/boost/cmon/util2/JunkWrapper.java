/*
 * Holds the JunkItem passed to the constructor, possibly null, and returns it unchanged from
 * getItem.
 */
package com.it.hisk.bi.boost.cmon.util2;

import com.it.hisk.bi.boost.junk.model.JunkItem;

public final class JunkWrapper {
    public JunkWrapper(JunkItem i){
        item = i;
    }
    
    /**
     * @return the item
     */
    public final JunkItem getItem() {
        return item;
    }

    private JunkItem item = null;
}
