package com.it.hisk.bi.boost.wiot.aplck;

import android.graphics.drawable.Drawable;

/*
 * Represents all the info
 * for a particular package/app
 */
public class AppEntry {

    /**
     *
     * App icon
     */
    public Drawable icon;

    /**
     *
     * Application package name
     */
    public String packageName;

    /**
     *
     * Application label / name
     */
    public String label;

    /**
     *
     * True if it is selected, false otherwise
     */
    public boolean selected = false;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
