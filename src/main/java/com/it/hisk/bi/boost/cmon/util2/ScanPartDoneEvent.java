package com.it.hisk.bi.boost.cmon.util2;

public class ScanPartDoneEvent {
    public ScanPartDoneEvent(int p){
        part = p;
    }

    /**
     * @return the part of the scan that is done
     */
    public final int getPart() {
        return part;
    }
    
    int part;
}
