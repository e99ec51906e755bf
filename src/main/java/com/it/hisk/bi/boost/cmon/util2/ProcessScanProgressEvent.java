/*
 * Carries a progress count and its total as public mutable fields, both set at construction.
 */
package com.it.hisk.bi.boost.cmon.util2;

public class ProcessScanProgressEvent {

    public ProcessScanProgressEvent(int progress, int total) {
        this.total = total;
        this.progress = progress;
    }
    public int progress = 0;
    public int total = 0;
}
