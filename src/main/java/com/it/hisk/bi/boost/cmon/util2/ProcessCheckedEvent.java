package com.it.hisk.bi.boost.cmon.util2;

public class ProcessCheckedEvent {

    /**
     * @return the label of the checked process
     */
    public String getLabel() {
        return label;
    }

    public ProcessCheckedEvent(String label){
        this.label = label;
    }
    private String label = "";
    
    public int position = 0;
}
