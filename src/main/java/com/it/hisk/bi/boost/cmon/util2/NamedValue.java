/*
 * Returns a package-private name that stays null unless same-package code sets it.
 */
package com.it.hisk.bi.boost.cmon.util2;

public class NamedValue {
    String name;
    
    public String getName(){
        return name;
    }
}
