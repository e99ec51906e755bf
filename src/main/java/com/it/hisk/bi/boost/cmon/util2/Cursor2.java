package com.it.hisk.bi.boost.cmon.util2;

public class Cursor2 {
 public Cursor2(int s){
        start = s;
    }

public final void setEnd(int e){
    end = e;
}
int start;
     int end;
}
