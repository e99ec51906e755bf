package com.it.hisk.bi.boost.cmon.util2;

public class PopMenuItem {

   /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public final void setTitle(String title) {
        this.title = title;
    }
    
    private String title;
    private boolean flag = false;
}
