/*
 * Receives scan results on the Handler's looper and turns them into rows in JkCanActivity's
 * junkGroups. The message's what value picks the handling: 2 and 16 write group 0 and group 3, 3
 * writes group 1, 8 writes group 2, and 7 merges rows into group 4. Every stored item adds its
 * size to the activity's junkSizeBytes and sends a size message, which comes back as what 1 and
 * refreshes the display. What 6 opens the result page. Any message reaching an activity that still
 * exists ends with a fragment update event.
 */
package com.it.hisk.bi.boost.ind.junk;

import android.os.Handler;
import android.os.Message;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;
import com.it.hisk.bi.boost.junk.model.BaseJunk;
import com.it.hisk.bi.boost.junk.model.JunkFolder;
import com.it.hisk.bi.boost.junk.model.JunkItem;
import com.it.hisk.bi.boost.junk.model.JunkItemList;
import com.it.hisk.bi.boost.junk.model.JunkMergeList;
import com.it.hisk.bi.boost.junk.model.JunkEntry;
import com.it.hisk.bi.boost.junk.model.JunkStats;

import java.lang.ref.WeakReference;

/**
 * Handles scan result messages for JkCanActivity.
 */
class JunkMessageHandler extends Handler {
    private static final String TAG = JunkMessageHandler.class.getSimpleName();
    /**
     * A weak reference, so queued messages do not keep a closed activity alive.
     */
    private WeakReference<JkCanActivity> activityRef;

    JunkMessageHandler(JkCanActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        JkCanActivity activity = activityRef.get();
        // If the activity has been collected, the message is dropped at once and no update event
        // is posted.
        if (activity == null) {
            return;
        }
        switch (msg.what) {
            // Only checks that obj is not null; the activity works out the display from its own
            // state.
            case 1:
                if (msg.obj != null) {
                    activity.updateSizeDisplay();
                }
                break;
            case 2:
                if (msg.obj != null) {
                    // Only items with system set are handled; any other item of this kind is
                    // skipped, though the update event still fires.
                    JunkItem item = (JunkItem) msg.obj;
                    if (item.system) {
                        if (item.level == 2) {
                            JunkEntry entry = new JunkEntry();
                            // An entry starts selected and is cleared when any name in
                            // pendingScanNames equals the item's label. Null names and a null
                            // label never match, and repeated names change nothing. This check
                            // runs before the relabelling below, so it uses the label the item
                            // arrived with.
                            boolean select = true;
                            for (String name : JkCanActivity.pendingScanNames) {
                                if (name != null) {
                                    if (item.label != null
                                            && name.equals(item.label)) {
                                        select = false;
                                    }
                                }
                            }
                            entry.setValue(item);
                            entry.setSelected(select);

                            // Level-2 items go into group 0, and only when the group list has at
                            // least one group.
                            if (activity.junkGroups != null && activity.junkGroups.size() > 0) {
                                // Kinds 1 and 7 are renamed to the system cache title and put at
                                // the front of group 0.
                                if (item.kind == 1 || item.kind == 7) {
                                    item.groupKey = activity.getString(R.string.system_cache);
                                    item.label = activity.getString(R.string.system_cache);
                                    ((JunkMergeList)activity.junkGroups.get(0)).addItemAt(entry, 0);

                                } else {
                                    // Kind 41 is renamed to the custom scan title. If group 0 is
                                    // not empty, it goes to index 1 when the first row is kind 1
                                    // or 7, so the system cache row stays first; otherwise it goes
                                    // to index 0.
                                    if (item.kind == 41) {
                                        if (((JunkMergeList)activity.junkGroups.get(0)).getItems().size() == 0) {
                                            item.groupKey = activity.getString(R.string.customscan_title);
                                            item.label = activity.getString(R.string.customscan_title);
                                        } else {
                                            if (((JunkItem)((JunkMergeList)activityRef.get().junkGroups.get(0)).getItems().get(0).getValue()).kind == 1
                                                    || ((JunkItem)((JunkMergeList)activityRef.get().junkGroups.get(0)).getItems().get(0).getValue()).kind == 7) {
                                                item.groupKey = activity.getString(R.string.customscan_title);
                                                item.label = activity.getString(R.string.customscan_title);
                                                ((JunkMergeList)activity.junkGroups.get(0)).addItemAt(entry, 1);

                                            } else {
                                                item.groupKey = activity.getString(R.string.customscan_title);
                                                item.label = activity.getString(R.string.customscan_title);
                                                ((JunkMergeList)activity.junkGroups.get(0)).addItemAt(entry, 0);
                                            }
                                        }

                                    }
                                    ((JunkMergeList)activity.junkGroups.get(0)).addItem(entry);
                                }

                            }
                        } else {
                            // Items of other levels become folders.
                            JunkFolder junkFolder = new JunkFolder();
                            // For kind 1, the label is set before the selection check below, so
                            // pendingScanNames is matched against the system cache title. Each
                            // running process in item.processes becomes a sub-item.
                            if (item.kind == 1) {
                                item.label = activity.getString(R.string.system_cache);
                                item.groupKey = activity.getString(R.string.system_cache);
                                for (RunningProcessBean process : item.processes) {
                                    junkFolder.addSubItem(JkCanActivity.buildProcessJunk(process));
                                }
                            }
                            boolean select = true;
                            for (String name : JkCanActivity.pendingScanNames) {
                                if (name != null) {
                                    if (item.label != null
                                            && name.equals(item.label)) {
                                        select = false;
                                    }
                                }
                            }
                            junkFolder.setValue(item);
                            junkFolder.setSelected(select);
                            if (activity.junkGroups != null && activity.junkGroups.size() > 0) {
                                ((JunkMergeList)activity.junkGroups.get(0)).addFolder(junkFolder);
                            }
                        }
                        // update size display
                        activity.junkSizeBytes += item.size;
                        // For this case, the total grows for every system item, and the new total
                        // is sent as a size message to refresh the display.
                        activity.sendSizeMessage(activity.junkSizeBytes);
                    }
                }
                break;

            case 3:
                if (msg.obj != null) {
                    // Group-1 entries are always selected, and their size counts only when group 1
                    // exists.
                    JunkItem item = (JunkItem) msg.obj;
                    if (item.system) {
                        JunkEntry entry = new JunkEntry();
                        entry.setValue(item);
                        entry.setSelected(true);
                        if (activity.junkGroups != null && activity.junkGroups.size() > 1) {
                            ((JunkMergeList)activity.junkGroups.get(1)).addItem(entry);
                            // update size display
                            activity.junkSizeBytes += item.size;
                            activity.sendSizeMessage(activity.junkSizeBytes);
                        }
                    }
                }
                break;

            case 8:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;

                    // This case does not check the system flag. Each item becomes a list row
                    // holding its one file path and is stored in group 2 only when at least three
                    // groups exist.
                    JunkItemList junkList = new JunkItemList();
                    // Deselected when the label matches a name in scannedPackages, with the same
                    // null handling as the other cases.
                    boolean select = true;
                    for (String name : JkCanActivity.scannedPackages) {
                        if (name != null) {
                            if (item.label != null
                                    && name.equals(item.label)) {
                                select = false;
                            }
                        }
                    }
                    junkList.setValue(item);
                    junkList.setSelected(select);
                    junkList.getItems().add(item.filePath);

                    if (activity.junkGroups != null
                            && activity.junkGroups.size() > 2) {
                        ((JunkMergeList)activity.junkGroups.get(2)).addItem(junkList);
                        // update size display
                        activity.junkSizeBytes += item.size;
                        activity.sendSizeMessage(activity.junkSizeBytes);
                    }
                }
                break;

            case 16:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    // Selection here is checked against ignoredPackages.
                    if (item.system) {
                        boolean select = true;
                        for (String name : JkCanActivity.ignoredPackages) {
                            if (name != null) {
                                if (item.label != null
                                        && name.equals(item.label)) {
                                    select = false;
                                }
                            }
                        }
                        // Only level-2 items are stored in group 3, but the size of every system
                        // item in this case is added to the total.
                        if (item.level == 2) {
                            JunkEntry entry = new JunkEntry();
                            entry.setValue(item);
                            entry.setSelected(select);
                            if (activity.junkGroups != null && activity.junkGroups.size() > 0) {
                                ((JunkMergeList)activity.junkGroups.get(3)).addItem(entry);
                            }
                        }

                        // update size display
                        activity.junkSizeBytes += item.size;
                        activity.sendSizeMessage(activity.junkSizeBytes);
                    }
                }
                break;
            case 7:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    // Needs a non-null groupKey and the system flag. The entry is always selected
                    // and is handled only when at least five groups exist.
                    if (item.groupKey != null) {
                        if (item.system) {
                            JunkEntry entry = new JunkEntry();
                            entry.setValue(item);
                            entry.setSelected(true);
                            if (activity.junkGroups != null && activity.junkGroups.size() > 4) {
                                // Every row in group 4 whose groupKey equals the new item's key
                                // takes on the new item's size. For example, a row with key K and
                                // size 10 plus a new K item of size 5 becomes 15, and no new row
                                // is added.
                                boolean found = false;
                                // merge into an existing entry with the same group key
                                for (BaseJunk junk : ((JunkMergeList)activity.junkGroups.get(4)).items) {
                                    JunkItem existing = (JunkItem) junk.getValue();
                                    String key = existing.groupKey;
                                    if (key != null) {
                                        if (item.groupKey != null) {
                                            if (key.equals(item.groupKey)) {
                                                existing.size += item.size;
                                                found = true;
                                            }
                                        }
                                    }
                                }
                                // On a merge, the size is added once to the group's JunkStats
                                // total. An unmatched item becomes a new row: hidden items go
                                // first, others are appended.
                                if (found) {
                                    ((JunkStats)((JunkMergeList)activity.junkGroups.get(4)).getValue()).totalSize += item.size;
                                } else {
                                    // The activity's running total grows by the item's size
                                    // whether the item merged or made a new row.
                                    if (((JunkItem) entry.getValue()).hidden) {
                                        ((JunkMergeList)activity.junkGroups.get(4)).addItemAt(entry, 0);
                                    } else {
                                        ((JunkMergeList)activity.junkGroups.get(4)).addItem(entry);
                                    }
                                }
                                activity.junkSizeBytes += item.size;
                                activity.sendSizeMessage(activity.junkSizeBytes);
                            }
                        }
                    }
                }
                break;
            case 6:
                // Skipped while the activity's finishing flag is set.
                if (!activity.finishing) {
                    activity.showResultPage();
                }
                break;
            case 5:
                // Does nothing and falls through to default.
                if (msg.obj != null) {
                }
            default:
                break;
        }
        // Runs after every case, including ones that stored nothing, so the fragment refreshes
        // after each message.
        JCScFragment.postUpdateEvent();
        super.handleMessage(msg);
    }
}
