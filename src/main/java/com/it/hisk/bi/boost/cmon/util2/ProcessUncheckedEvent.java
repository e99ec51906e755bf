package com.it.hisk.bi.boost.cmon.util2;

public class ProcessUncheckedEvent {
    
    public ProcessUncheckedEvent(String label){
        this.label = label;
    }

    /**
     * @return the label of the unchecked process
     */
    public final String getLabel() {
        return label;
    }
    
    private String label = "";
}
