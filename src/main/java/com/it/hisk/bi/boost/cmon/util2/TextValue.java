package com.it.hisk.bi.boost.cmon.util2;

public class TextValue {
    
    public TextValue(String value){
        text = value;
    }

    /**
     * @return the text
     */
    public final String getText() {
        return text;
    }
    
    private String text = "";
}
