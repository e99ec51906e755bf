/*
 * Sums the sizes of the items in a merged junk list and formats the total. When the list's value
 * is null, it returns the passed-in text unchanged.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;

import com.it.hisk.bi.boost.junk.model.BaseJunk;
import com.it.hisk.bi.boost.junk.model.JunkItem;
import com.it.hisk.bi.boost.junk.model.JunkMergeList;

public class JunkSizeCalculator {

    public static String describeJunk(JunkMergeList junkList, String junkSize, Context context) {
        if (junkList.getValue() != null) {
            long totalSize = 0;
            // Each item's value is cast to JunkItem, so any other type throws ClassCastException.
            // An empty item list gives a total of 0, which is still formatted.
            for (BaseJunk item : junkList.items) {
                totalSize += ((JunkItem) item.getValue()).size;
            }
            junkSize = FormatUtils.formatSize(context, totalSize);
        }
        return junkSize;
    }

}
