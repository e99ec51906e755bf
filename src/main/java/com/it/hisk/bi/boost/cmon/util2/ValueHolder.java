package com.it.hisk.bi.boost.cmon.util2;

public class ValueHolder {

   /**
     * @return the value
     */
    public final String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public final void setValue(String value) {
        this.value = value;
    }
    
    private String value;
    private boolean flag = false;
}
