/*
 * Holds the data for one installed package in the app manager list: icon, label, package name,
 * version, system/user and internal/external flags, uid, and a combined size that a stats callback
 * fills in later.
 */
package com.it.hisk.bi.boost.appmanager;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private Drawable icon;
    private String label;
    private String packageName;
    private String versionName;
    private boolean internal;
    private boolean userApp;
    private int uid;
    /**
     * Stays 0 until the package-stats callback sets it, which can happen after the row is already
     * on screen; that write is made while holding a lock on this object.
     */
    private long totalSize;

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }


    public Drawable getIcon() {
        return icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public String getLabel() {
        return label;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInternal() {
        return internal;
    }
}
