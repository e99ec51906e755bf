package com.it.hisk.bi.boost.cmon.util2;

public class Position {

 public Position(int i){
        index = i;
    }
  
    public int getIndex(){
        return index;
    }
    
    int index;    
}
