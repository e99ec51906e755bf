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
    private WeakReference<JkCanActivity> activityRef;

    JunkMessageHandler(JkCanActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        JkCanActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                if (msg.obj != null) {
                    long total = (long) msg.obj;
                    activity.updateSizeDisplay();
                }
                break;
            case 2:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    if (item.system) {
                        if (item.level == 2) {
                            JunkEntry junkItem = new JunkEntry();
                            boolean select = true;
                            for (String pengding : JkCanActivity.pendingScanNames) {
                                if (pengding != null) {
                                    if (item.label != null
                                            && pengding.equals(item.label)) {
                                        select = false;
                                    }
                                }
                            }
                            junkItem.setValue(item);
                            junkItem.setSelected(select);

                            if (activity.junkItems != null && activity.junkItems.size() > 0) {
                                if (item.kind == 1 || item.kind == 7) {
                                    item.groupKey = activity.getString(R.string.system_cache);
                                    item.label = activity.getString(R.string.system_cache);
                                    ((JunkMergeList)activity.junkItems.get(0)).addItemAt(junkItem, 0);

                                } else {
                                    if (item.kind == 41) {
                                        if (((JunkMergeList)activity.junkItems.get(0)).getItems().size() == 0) {
                                            item.groupKey = activity.getString(R.string.customscan_title);
                                            item.label = activity.getString(R.string.customscan_title);
                                        } else {
                                            if (((JunkItem)((BaseJunk)((JunkMergeList)activityRef.get().junkItems.get(0)).getItems().get(0)).getValue()).kind == 1
                                                    || ((JunkItem)((BaseJunk)((JunkMergeList)activityRef.get().junkItems.get(0)).getItems().get(0)).getValue()).kind == 7) {
                                                item.groupKey = activity.getString(R.string.customscan_title);
                                                item.label = activity.getString(R.string.customscan_title);
                                                ((JunkMergeList)activity.junkItems.get(0)).addItemAt(junkItem, 1);

                                            } else {
                                                item.groupKey = activity.getString(R.string.customscan_title);
                                                item.label = activity.getString(R.string.customscan_title);
                                                ((JunkMergeList)activity.junkItems.get(0)).addItemAt(junkItem, 0);
                                            }
                                        }

                                    }
                                    ((JunkMergeList)activity.junkItems.get(0)).addItem(junkItem);
                                }

                            }
                        } else {
                            JunkFolder junkFolder = new JunkFolder();
                            if (item.kind == 1) {
                                item.label = activity.getString(R.string.system_cache);
                                item.groupKey = activity.getString(R.string.system_cache);
                                for (RunningProcessBean process : item.processes) {
                                    junkFolder.addSubItem(JkCanActivity.buildProcessJunk(process));
                                }
                            }
                            boolean select = true;
                            for (String pengding : JkCanActivity.pendingScanNames) {
                                if (pengding != null) {
                                    if (item.label != null
                                            && pengding.equals(item.label)) {
                                        select = false;
                                    }
                                }
                            }
                            junkFolder.setValue(item);
                            junkFolder.setSelected(select);
                            if (activity.junkItems != null && activity.junkItems.size() > 0) {
                                ((JunkMergeList)activity.junkItems.get(0)).addFolder(junkFolder);
                            }
                        }
                        // update size display
                        activity.junkSizeBytes += item.size;
                        activity.sendSizeMessage(activity.junkSizeBytes);
                    }
                }
                break;

            case 3:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    if (item.system) {
                        JunkEntry junkItem = new JunkEntry();
                        junkItem.setValue(item);
                        junkItem.setSelected(true);
                        if (activity.junkItems != null && activity.junkItems.size() > 1) {
                            ((JunkMergeList)activity.junkItems.get(1)).addItem(junkItem);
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

                    JunkItemList junkFolder = new JunkItemList();
                    boolean select = true;
                    for (String pengding : JkCanActivity.scannedPackages) {
                        if (pengding != null) {
                            if (item.label != null
                                    && pengding.equals(item.label)) {
                                select = false;
                            }
                        }
                    }
                    junkFolder.setValue(item);
                    junkFolder.setSelected(select);
                    junkFolder.getItems().add(item.filePath);

                    if (activity.junkItems != null
                            && activity.junkItems.size() > 2) {
                        ((JunkMergeList)activity.junkItems.get(2)).addItem(junkFolder);
                        // update size display
                        activity.junkSizeBytes += item.size;
                        activity.sendSizeMessage(activity.junkSizeBytes);
                    }
                }
                break;

            case 16:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    if (item.system) {
                        boolean select = true;
                        for (String pengding : JkCanActivity.ignoredPackages) {
                            if (pengding != null) {
                                if (item.label != null
                                        && pengding.equals(item.label)) {
                                    select = false;
                                }
                            }
                        }
                        if (item.level == 2) {
                            JunkEntry junkItem = new JunkEntry();
                            junkItem.setValue(item);
                            junkItem.setSelected(select);
                            if (activity.junkItems != null && activity.junkItems.size() > 0) {
                                ((JunkMergeList)activity.junkItems.get(3)).addItem(junkItem);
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
                    if (item.groupKey != null) {
                        if (item.system) {
                            JunkEntry junkItem = new JunkEntry();
                            junkItem.setValue(item);
                            junkItem.setSelected(true);
                            if (activity.junkItems != null && activity.junkItems.size() > 4) {
                                boolean find = false;
                                // merge into an existing entry with the same group key
                                for (BaseJunk j : ((JunkMergeList)activity.junkItems.get(4)).items) {
                                    JunkItem ii = (JunkItem) j.getValue();
                                    String key = ii.groupKey;
                                    if (key != null) {
                                        if (item.groupKey != null) {
                                            if (key.equals(item.groupKey)) {
                                                ii.size += item.size;
                                                find = true;
                                            }
                                        }
                                    }
                                }
                                if (find) {
                                    ((JunkStats)((JunkMergeList)activity.junkItems.get(4)).getValue()).totalSize += item.size;
                                } else {
                                    if (((JunkItem) junkItem.getValue()).hidden) {
                                        ((JunkMergeList)activity.junkItems.get(4)).addItemAt(junkItem, 0);
                                    } else {
                                        ((JunkMergeList)activity.junkItems.get(4)).addItem(junkItem);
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
                if (!activity.finishing) {
                    activity.showResultPage();
                }
                break;
            case 5:
                if (msg.obj != null) {
                }
            default:
                break;
        }
        JCScFragment.postUpdateEvent();
        super.handleMessage(msg);
    }
}
