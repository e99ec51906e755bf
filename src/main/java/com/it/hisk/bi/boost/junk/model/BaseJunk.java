/*
 * Wraps one value of any type with a selected flag and a sort order; JunkMergeList casts the value
 * of its entries to JunkItem and its own value to JunkStats.
 */
package com.it.hisk.bi.boost.junk.model;

import java.io.Serializable;

/**
 * 为所有垃圾类 数据 的 基类
 */

public class BaseJunk implements Serializable {
    public boolean selected = false;              //选择状态
    public int sortOrder = 0;
    Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
