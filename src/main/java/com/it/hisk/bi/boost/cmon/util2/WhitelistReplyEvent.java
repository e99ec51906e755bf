/*
 * Bundles a package list, a system-package set and a patch list with an int kind. The constructor
 * stores the given references as they are, so the empty collections from the field initialisers
 * are replaced, or become null if null is passed.
 */
package com.it.hisk.bi.boost.cmon.util2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WhitelistReplyEvent {
    public static int KIND_STORED = 1;
    public static int KIND_SAVED = 2;
    
    public WhitelistReplyEvent(List p, Set s, List pa, int k){
        packages = p;
        systemPackages = s;
        patches = pa;
        kind = k;
    }
 
    private int kind = 0;
    private List patches = new ArrayList();
    private List packages = new ArrayList();
    private Set systemPackages = new HashSet();
    
}
