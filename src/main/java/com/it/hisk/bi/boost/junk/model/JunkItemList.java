/*
 * A BaseJunk holding a live, initially empty list; JunkMergeList stores the file path strings of
 * type-5 merges in it.
 */
package com.it.hisk.bi.boost.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class JunkItemList extends BaseJunk implements Serializable {

    List items = null;

    public JunkItemList() {
        items = new ArrayList();
    }

    public final List getItems() {
        return items;
    }
}
