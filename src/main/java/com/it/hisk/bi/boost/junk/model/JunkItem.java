/*
 * A serializable record for one found entry: keys, labels, file path, type, kind, size, display
 * flags and optional sets. The constructor fills the basic fields and seeds children with one
 * JunkSubItem that mirrors the item. JunkMergeList reads type, groupKey, label, filePath and kind
 * to decide whether a new entry merges into an existing one.
 */
package com.it.hisk.bi.boost.junk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JunkItem implements Serializable {
    public int count;
    public String description;
    public String groupKey;
    public boolean hasChildren;
    public boolean hidden;
    public Bitmap bitmap;
    public Drawable icon;
    public int kind;
    public String filePath;
    public String label;
    public int level;
    public int type;
    public String title;
    public String subtitle;
    public long size;
    public boolean system;
    public int pid;
    public boolean expanded;
    public boolean locked;
    public List children;
    public List<RunningProcessBean> processes;
    public Set pathSet;
    public boolean checked;
    public Set extraSet;
    public Set tagSet;
    public Set keySet;
    public Set hashSet;


    /**
     * Compares groupKey with equals, so this item's groupKey must be non-null or a
     * NullPointerException is thrown; the other item's groupKey may be null, which gives false.
     */
    public final boolean isSameGroup(JunkItem junkItem) {
        return this.groupKey.equals(junkItem.groupKey);
    }

    @Override
    public String toString() {
        // Joins groupKey, label, title, filePath, type and size, each placed between results of
        // StringDecoder.decode, into one string.
        return StringDecoder.decode("") + this.groupKey + StringDecoder.decode("") + this.label + StringDecoder.decode("") + this.title
                + StringDecoder.decode("") + this.filePath + StringDecoder.decode("") + this.type
                + StringDecoder.decode("") + this.size + StringDecoder.decode("");
    }

    public JunkItem(int type, Bitmap bitmap, long size, String groupKey, int count, boolean system, String title, String label, String filePath, Bitmap icon) {
        this.level = 1;
        this.subtitle = "";
        this.kind = 0;
        this.hidden = false;
        this.description = "";
        this.expanded = false;
        this.hasChildren = false;
        this.type = type;
        this.bitmap = bitmap;
        this.size = size;
        this.groupKey = groupKey;
        this.count = count;
        this.system = system;
        this.title = title;
        this.label = label;
        this.locked = false;
        this.pid = 0;
        this.filePath = filePath;
        this.children = new ArrayList();
        // The icon parameter goes only to this seeded sub-item, while bitmap goes to the item
        // itself; the sub-item starts selected and takes filePath as its groupKey, which works
        // because filePath is assigned just above. The sets, processes and the Drawable icon stay
        // null.
        JunkSubItem subItem = new JunkSubItem();
        subItem.icon = icon;
        subItem.selected = true;
        subItem.title = title;
        subItem.groupKey = this.filePath;
        this.children.add(subItem);
    }
}
