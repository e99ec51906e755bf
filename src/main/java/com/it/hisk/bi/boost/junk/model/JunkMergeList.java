/*
 * Builds a deduplicated list of found junk and keeps a running totalSize in the JunkStats held as
 * this list's own value, which must be set before any add. addItem merges an entry into the first
 * existing one that matches; addFolder groups paths into JunkFolder rows as JunkSubItems. Parent
 * inserts go through super so each size is counted once here and the merge rules are not rerun.
 */
package com.it.hisk.bi.boost.junk.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public final class JunkMergeList extends JunkList {
    /**
     * Stops at the first existing entry that matches, choosing the rule by the new JunkItem's
     * type, then groupKey, then label; a merged entry is never added, and only the type-5 and
     * kind-4 branches grow sizes.
     */
    @Override
    public final void addItem(BaseJunk item) {
        boolean merged;
        Iterator<BaseJunk> iter = this.items.iterator();
        while (true) {
            if (!iter.hasNext()) {
                merged = false;
                break;
            }
            BaseJunk existing = iter.next();
            // Example: paths /a and /a merge and the new entry is dropped with totalSize
            // unchanged; an empty path on either side never matches.
            if (((JunkItem) item.getValue()).type == 1) {
                // merged when both have the same file path
                if (TextUtils.isEmpty(((JunkItem) existing.getValue()).filePath) || TextUtils.isEmpty(((JunkItem) item.getValue()).filePath)
                        || !((JunkItem) existing.getValue()).filePath.equals(((JunkItem) item.getValue()).filePath)) {
                    continue;
                }
                merged = true;
            } else if (((JunkItem) item.getValue()).type == 5) {
                // Needs a non-empty new path and equal non-null labels; the matching entry is cast
                // to JunkItemList, which holds the paths already counted.
                if (TextUtils.isEmpty(((JunkItem) item.getValue()).filePath) || ((JunkItem) item.getValue()).label == null
                        || ((JunkItem) existing.getValue()).label == null
                        || !((JunkItem) existing.getValue()).label.equals(((JunkItem) item.getValue()).label)) {
                    continue;
                }
                // same label: each file path is counted only once
                JunkItemList existingList = (JunkItemList) existing;
                List<String> paths = existingList.getItems();
                // Example: existing size 100 with paths [p1] plus p2 of size 40 gives 140,
                // totalSize up 40 and paths [p1, p2]; adding p2 again changes nothing.
                if (!paths.contains(((JunkItem) item.getValue()).filePath)) {
                    ((JunkItem) existingList.getValue()).size += ((JunkItem) item.getValue()).size;
                    ((JunkStats) super.getValue()).totalSize += ((JunkItem) item.getValue()).size;
                    paths.add(((JunkItem) item.getValue()).filePath);
                }
                merged = true;
            } else if (((JunkItem) item.getValue()).groupKey != null) {
                // Merges into the first entry with an equal groupKey and adds no size.
                if (!((JunkItem) item.getValue()).groupKey.equals(((JunkItem) existing.getValue()).groupKey)) {
                    continue;
                }
                merged = true;
            } else {
                // Merges on equal non-null label; for an existing kind-4 entry, whose extraSet
                // must then be non-null, a new extraSet with any unseen element is united into it
                // and the whole new size is added.
                if (((JunkItem) item.getValue()).label == null || !((JunkItem) item.getValue()).label.equals(((JunkItem) existing.getValue()).label)) {
                    continue;
                }
                if (((JunkItem) existing.getValue()).kind == 4 && ((JunkItem) item.getValue()).extraSet != null
                        && !((JunkItem) existing.getValue()).extraSet.containsAll(((JunkItem) item.getValue()).extraSet)) {
                    ((JunkItem) existing.getValue()).extraSet.addAll(((JunkItem) item.getValue()).extraSet);
                    ((JunkStats) super.getValue()).totalSize += ((JunkItem) item.getValue()).size;
                    ((JunkItem) existing.getValue()).size += ((JunkItem) item.getValue()).size;
                }
                merged = true;
            }
            break;
        }
        if (!merged) {
            ((JunkStats) super.getValue()).totalSize += ((JunkItem) item.getValue()).size;
            // super.addItem appends without rerunning this scan.
            super.addItem(item);
        }
    }

    /**
     * Inserts with no merge check and always counts the size.
     */
    @Override
    public final void addItemAt(BaseJunk item, int index) {
        ((JunkStats) super.getValue()).totalSize += ((JunkItem) item.getValue()).size;
        super.addItemAt(item, index);
    }

    public final void addFolder(JunkFolder folder) {
        JunkItem item = (JunkItem) folder.getValue();
        if (item.kind == 1) {
            // only one kind-1 folder is kept, always at the top
            boolean firstIsKindOne = this.items.size() > 0 && ((JunkItem) this.items.get(0).getValue()).kind == 1;
            if (!firstIsKindOne) {
                ((JunkStats) super.getValue()).totalSize += item.size;
                super.addItemAt(folder, 0);
            }
            return;
        }

        // Built for every non-kind-1 folder; selected copies the item's system flag and title
        // falls back to label.
        JunkSubItem sub = new JunkSubItem();
        sub.icon = item.bitmap;
        sub.isNew = true;
        sub.size = item.size;
        sub.selected = item.system;
        sub.hasChildren = item.hasChildren;
        if (sub.hasChildren) {
            sub.initChildren();
            sub.parentKey = item.subtitle;
        }

        if (TextUtils.isEmpty(item.title)) {
            sub.title = item.label;
        } else {
            sub.title = item.title;
        }

        sub.groupKey = item.filePath;
        // Only the first JunkFolder sharing the groupKey is used; its JunkItem must have a
        // non-null groupKey for isSameGroup.
        for (int pos = 0; pos < this.items.size(); pos++) {
            if (this.items.get(pos) instanceof JunkFolder) {
                JunkFolder existingFolder = (JunkFolder) items.get(pos);
                JunkItem existingItem = (JunkItem) existingFolder.getValue();
                if (existingItem.isSameGroup(item)) {
                    for (JunkSubItem subItem : (List<JunkSubItem>) existingFolder.getItems()) {
                        if (sub.hasChildren) {
                            // A child-tracking path joins a sub-item with the same parentKey that
                            // does not list it yet, adding its size to that sub-item, the folder
                            // item and totalSize.
                            if (!TextUtils.isEmpty(subItem.groupKey) && !TextUtils.isEmpty(sub.groupKey) && !TextUtils.isEmpty(sub.parentKey) && !TextUtils.isEmpty(subItem.parentKey) && sub.parentKey.equals(subItem.parentKey) && subItem.children != null && !subItem.children.contains(sub.groupKey)) {
                                subItem.children.add(sub.groupKey);
                                ((JunkStats) super.getValue()).totalSize += item.size;
                                subItem.size += item.size;
                                existingItem.size = item.size + existingItem.size;
                                return;
                            }
                        } else if (!TextUtils.isEmpty(subItem.groupKey) && sub.groupKey != null && subItem.groupKey.equals(sub.groupKey)) {
                            // A plain path already present as a sub-item is dropped without size
                            // change.
                            return;
                        }
                    }
                    // No sub-item absorbed the path, so it is added as a new sub-item of the
                    // existing folder and the passed folder is discarded.
                    if (sub.hasChildren) {
                        sub.initChildren();
                        sub.children.add(sub.groupKey);
                    }
                    ((JunkStats) super.getValue()).totalSize += item.size;
                    existingItem.size += item.size;
                    existingFolder.addSubItem(sub);
                    return;
                }
            }
        }

        if (sub.hasChildren) {
            sub.initChildren();
            sub.children.add(sub.groupKey);
        }
        ((JunkStats) super.getValue()).totalSize += item.size;
        folder.addSubItem(sub);
        // No folder shares the group, so the passed folder becomes a new row; its item's size is
        // left as is and only totalSize grows.
        super.addItem(folder);
    }

    @Override
    public final void clear() {
        ((JunkStats) super.getValue()).totalSize = 0;
        ((JunkStats) super.getValue()).selectedSize = 0;
        super.clear();
    }

    /**
     * Sums sizes of selected top-level entries; sub-item selection is not read, nor is
     * JunkStats.selectedSize.
     */
    public final long getSelectedSize() {
        long selectedSize = 0;
        Iterator iter = this.items.iterator();
        while (iter.hasNext()) {
            BaseJunk item = (BaseJunk) iter.next();
            if (item.selected) {
                selectedSize += ((JunkItem) item.getValue()).size;
            }
        }
        return selectedSize;
    }

    public final long getTotalSize() {
        long totalSize = 0;
        Iterator iter = this.items.iterator();
        while (iter.hasNext()) {
            totalSize += ((JunkItem) ((BaseJunk) iter.next()).getValue()).size;
        }
        return totalSize;
    }
}
