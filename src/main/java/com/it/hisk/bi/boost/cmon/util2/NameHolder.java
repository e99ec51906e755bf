/*
 * Keeps the constructor's string and returns it from getName; no setter changes it.
 */
package com.it.hisk.bi.boost.cmon.util2;

public final class NameHolder {

    public NameHolder(String n){
        name = n;
    }

    /**
     * @return the name
     */
    public final String getName() {
        return name;
    }
    
     
    private String name;
}
