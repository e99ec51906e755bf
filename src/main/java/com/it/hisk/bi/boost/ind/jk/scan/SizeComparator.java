/*
 * Sorts RunningProcessBean items by size, largest first. Sizes 500 and 200 compare as -1, which
 * puts 500 ahead. Equal sizes give 0.
 */
package com.it.hisk.bi.boost.ind.jk.scan;

import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;

import java.util.Comparator;

final class SizeComparator  implements Comparator
{
    public final int compareBySize(RunningProcessBean p1, RunningProcessBean p2)
    {
        if (p1.size > p2.size)
            return -1;
        if (p1.size < p2.size)
            return 1;
        return 0;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        // Both arguments are cast, so passing anything other than RunningProcessBean throws
        // ClassCastException.
        return compareBySize((RunningProcessBean)lhs, (RunningProcessBean)rhs);
    }
}
