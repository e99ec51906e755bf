package com.it.hisk.bi.boost.cmon.util2;

public class ProcessInfo {
    public static int PRIORITY_LOW = 1;
    public static int PRIORITY_MID = 2;
    public static int PRIORITY_HIGH = 3;

      /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @return the size
     */
    public final int getSize() {
        return size;
    }

    /**
     * @return the path
     */
    public final String getPath() {
        return path;
    }

    /**
     * @return the label
     */
    public final String getLabel() {
        return label;
    }   
    private String title;
    private int size;
    private String path;
    private String label;
}
