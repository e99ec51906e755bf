/*
 * Holds one category of junk entries: an untyped items list, a title, an owning package name and
 * flags that default to selectable, visible and checkable, and not expanded, locked, dirty or
 * removable.
 */
package com.it.hisk.bi.boost.ind.jk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class JunkCategory implements Serializable {
    public ArrayList items;
    public String title;
    public String packageName;
    public boolean system;
    public boolean selectable = true;
    public boolean expanded = false;
    public boolean visible = true;
    public boolean locked = false;
    public boolean checkable = true;
    public boolean dirty = false;
    public boolean removable = false;
}
