package com.it.hisk.bi.boost.cmon.util2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanConfig {
    public static int MODE_FAST = 1;
    public static int MODE_FULL = 2;
    
    public ScanConfig(List p, Set e, List ex, int d){
        paths = p;
        extensions = e;
        excludes = ex;
        depth = d;
    }
 
    private int depth = 0;
    private List excludes = new ArrayList();
    private List paths = new ArrayList();
    private Set extensions = new HashSet();
    
}
