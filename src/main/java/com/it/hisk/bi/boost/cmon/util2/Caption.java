package com.it.hisk.bi.boost.cmon.util2;

public class Caption {

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    public Caption(String head){
        text = head;
    }
    private String text = "";
    
    public int position = 0;
}
