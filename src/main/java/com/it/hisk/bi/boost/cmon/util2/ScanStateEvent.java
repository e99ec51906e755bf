/*
 * Wraps a single int state, fixed at construction and read through getState.
 */
package com.it.hisk.bi.boost.cmon.util2;

public class ScanStateEvent {

 public ScanStateEvent(int s){
        state = s;
    }
  
    public int getState(){
        return state;
    }
    
    int state;    
}
