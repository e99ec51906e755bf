package com.it.hisk.bi.boost.cmon.util2;

public class Score {
    public Score(int v){
        value = v;
    }

    /**
     * @return the value
     */
    public final int getValue() {
        return value;
    }
    
    int value;
}
