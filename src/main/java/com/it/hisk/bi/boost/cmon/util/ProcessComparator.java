package com.it.hisk.bi.boost.cmon.util;

import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;

import java.util.Comparator;

/**
 * Largest memory first (the memory of a process is kept in its start time field)
 */
public class ProcessComparator implements Comparator<RunningProcessBean> {

    @Override
    public int compare(RunningProcessBean a, RunningProcessBean b) {
        return Long.compare(b.getMemorySize(), a.getMemorySize());
    }
}
