package com.it.hisk.bi.boost.cmon.util2;

public class Counter {
    public static int STATE_RUNNING = 1;
    public static int STATE_DONE = 2;
    
    private static int count = 0;
    /**
     * @return the count
     */
    public static int getCount() {
        return count;
    }
    
}
