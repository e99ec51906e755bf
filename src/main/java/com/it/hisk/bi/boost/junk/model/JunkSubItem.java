/*
 * One path row inside a JunkFolder, with icon, size, title, selection and keys; children stays
 * null until initChildren, which always replaces it with a new empty list, dropping any prior
 * entries.
 */
package com.it.hisk.bi.boost.junk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkSubItem implements Serializable {

    public Bitmap icon;
    public boolean isNew;
    public long size;
    public String title;
    public boolean selected;
    public boolean hasChildren;
    public List<String> children;
    public String parentKey;
    public String key;
    public String groupKey;
    public int pid;

    public JunkSubItem() {
        hasChildren = false;
        children = null;
        parentKey = "";
    }

    public final void initChildren() {
        children = new ArrayList();
    }
}
