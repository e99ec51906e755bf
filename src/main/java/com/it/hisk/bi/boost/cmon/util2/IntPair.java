package com.it.hisk.bi.boost.cmon.util2;

public class IntPair {

    public IntPair(int f, int s) {
        second = s;
        first = f;
    }
    public int first = 0;
    public int second = 0;
}
