/*
 * Deletes the junk items it is sent and drives the scan lifecycle, all through EventBus messages
 * handled on background threads. The constructor registers the singleton, reads storage paths from
 * ProcessMonitor, and posts JunkCleanOverdueEvent when no last-clean time is stored or the stored
 * time is too old. A start event builds one JunkScanner at a time, and the cancel and finish
 * events clear scanTask so that the next start creates a fresh one. Clean events route each item's
 * paths to cleanPath, which hands directories to a breadth-first deleteTree and files to
 * deleteFile. deletedCount and batchSize are shared across these methods to throttle progress
 * events.
 */
package com.it.hisk.bi.boost.ind.jk.scan;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.it.hisk.bi.boost.cmon.CleLolService;
import com.it.hisk.bi.boost.cmon.util.ConfigLoader;
import com.it.hisk.bi.boost.cmon.util.FileCleaner;
import com.it.hisk.bi.boost.cmon.util.LogUtil;
import com.it.hisk.bi.boost.cmon.util.ProcessMonitor;
import com.it.hisk.bi.boost.cmon.util.MediaFileRecords;
import com.it.hisk.bi.boost.cmon.util2.ScanStoppedEvent;
import com.it.hisk.bi.boost.cmon.util2.ScanStateEvent;
import com.it.hisk.bi.boost.cmon.util2.KillRequestEvent;
import com.it.hisk.bi.boost.cmon.util2.ScanPartDoneEvent;
import com.it.hisk.bi.boost.ind.jk.bean.JunkItemNode;
import com.it.hisk.bi.boost.junk.model.BaseJunk;
import com.it.hisk.bi.boost.junk.model.JunkCleanDoneEvent;
import com.it.hisk.bi.boost.junk.model.JunkCleanOverdueEvent;
import com.it.hisk.bi.boost.junk.model.JunkFolder;
import com.it.hisk.bi.boost.junk.model.JunkCleanFolderEvent;
import com.it.hisk.bi.boost.junk.model.JunkCleanItemEvent;
import com.it.hisk.bi.boost.junk.model.JunkItem;
import com.it.hisk.bi.boost.junk.model.JunkItemList;
import com.it.hisk.bi.boost.junk.model.JunkCleanProgressEvent;
import com.it.hisk.bi.boost.junk.model.JunkRequestEvent;
import com.it.hisk.bi.boost.junk.model.JunkResponseEvent;
import com.it.hisk.bi.boost.junk.model.JunkScanCancelEvent;
import com.it.hisk.bi.boost.junk.model.JunkScanFinishedEvent;
import com.it.hisk.bi.boost.junk.model.JunkScanStartEvent;
import com.it.hisk.bi.boost.junk.model.JunkSubItem;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class JunkCleaner {
    private static final String TAG;
    private static JunkCleaner instance;
    public static boolean enabled;
    JunkItemNode currentNode;
    JunkScanner scanTask;
    ProcessMonitor finder;
    List storagePaths;
    private CleLolService service;
    private boolean cleanLargeFiles;
    /**
     * The cancel handler writes this without taking the lock that startScan holds. Marking it
     * volatile lets the readiness wait loop in startScan see the change and return.
     */
    private volatile boolean cancelled;
    /**
     * Counts the files and folders handled during the current clean. It is reset for each
     * JunkCleanItemEvent but not for folder events.
     */
    private int deletedCount;
    /**
     * Progress events are posted only on every tenth counted deletion, each after a 20 ms sleep.
     */
    private int batchSize;
    static {
        TAG = JunkCleaner.class.getSimpleName();
        instance = null;
        enabled = false;
    }
    private JunkCleaner(CleLolService service) {
        currentNode = new JunkItemNode();
        cleanLargeFiles = false;
        cancelled = false;
        deletedCount = 0;
        batchSize = 10;
        finder = null;
        scanTask = null;
        this.service = service;
        finder = new ProcessMonitor(service);
        storagePaths = finder.getStoragePaths();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MyApplication app = (MyApplication) service.getApplication();
        // A missing timestamp key is treated as overdue as well.
        if (app.getPrefs().contains(StringDecoder.decode(""))) {
            // older than three days
            if ((System.currentTimeMillis() - Long.parseLong(app.getPrefs().getString(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")))) > 259200000L) {
                EventBus.getDefault().post(new JunkCleanOverdueEvent());
            }
        } else
            EventBus.getDefault().post(new JunkCleanOverdueEvent());
    }
    public static JunkCleaner getInstance(CleLolService service) {
        if (instance != null)
            return instance;
        return instance = new JunkCleaner(service);
    }
    /**
     * Does nothing while a scanner already exists. Otherwise it polls every 20 ms until the
     * service and its scan manager both report ready, giving up only if a cancel arrives in the
     * meantime. It then builds the scanner from the service's config maps, packages and cache map.
     */
    private synchronized void startScan() {
        cancelled = false;
        if (scanTask == null) {
            MyApplication app = (MyApplication) service.getApplicationContext();
            // The application's pending set is passed as the scanner's whitelist. If the context
            // is null, an empty set is used instead.
            HashSet<String> whitelist = app == null ? new HashSet<String>() : app.getPendingSet();
            while (!service.isReady() || !service.isScanManagerReady()) {
                if (cancelled) {
                    return;
                }
                SystemClock.sleep(20);
            }
            // The scanner is built and started while holding ConfigLoader's file lock, so this
            // step does not overlap other code that takes the same lock.
            synchronized (ConfigLoader.getInstance().getFileLock()) {
                scanTask = new JunkScanner(service, storagePaths, service.getConfigLoader().getItemMap(),
                        whitelist, service.getPackages(), service.getCacheMap(),
                        service.getConfigLoader().getPrimaryMap(), service.getConfigLoader().getAliasMap());
                scanTask.start();
            }
        }
    }
    /**
     * The counting and logging block runs only when the API level is at least 14, large-file
     * recording is off and the static enabled flag is set, and any error inside it is printed and
     * ignored. Deletion itself runs whenever the root exists. With showProgress, an event goes out
     * for the first counted path and then at counts 10, 20 and so on.
     */
    private void cleanPath(File root, boolean showProgress) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !cleanLargeFiles && enabled) {
                String path = root.getAbsolutePath();
                if (!TextUtils.isEmpty(path) && !path.trim().equals(StringDecoder.decode("")) &&
                        new File(path).exists()) {
                    path.replace(" ", "");
                    LogUtil.log(StringDecoder.decode("") + path);
                    deletedCount++;
                    if (showProgress) {
                        if (deletedCount % batchSize == 0 || deletedCount <= 1) {
                            SystemClock.sleep(20);
                            notifyDeleted(path);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (root.exists()) {
            deleteTree(root, showProgress);
        }
    }
    private synchronized void notifyDeleted(String path) {
        JunkCleanProgressEvent event = new JunkCleanProgressEvent();
        event.setPath(path);
        EventBus.getDefault().post(event);
    }
    /**
     * Walks the tree breadth-first with a queue, deleting files as they are found and collecting
     * directories in the order they are dequeued. Breadth-first order lists every parent before
     * its children, so walking that list backwards removes subdirectories before the folders that
     * hold them, and the root is deleted last. If listFiles on the root returns null, for example
     * because the root is a plain file, the root is handed to deleteFile instead.
     */
    private void deleteTree(File root, boolean showProgress) {
        LinkedList<File> queue = new LinkedList<File>();
        try {
            File[] children = root.listFiles();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    if (children[i].isDirectory()) {
                        queue.add(children[i]);
                    } else {
                        deleteFile(children[i], showProgress);
                    }
                }
                List<File> folders = new LinkedList<File>();
                while (!queue.isEmpty()) {
                    File child = queue.removeFirst();
                    if (child.isDirectory()) {
                        folders.add(child);
                        try {
                            // Running out of memory while listing one directory skips that
                            // directory's contents, and the walk continues with the rest of the
                            // queue.
                            File[] files = child.listFiles();
                            if (files != null) {
                                for (int i = 0; i < files.length; i++) {
                                    if (files[i].isDirectory()) {
                                        queue.add(files[i]);
                                    } else {
                                        deleteFile(files[i], showProgress);
                                    }
                                }
                            }
                        } catch (OutOfMemoryError oome) {
                        }
                    } else {
                        deleteFile(child, showProgress);
                    }
                }
                // delete folders deepest first
                for (int i = folders.size(); i > 0; i--) {
                    deletedCount++;
                    folders.get(i - 1).delete();
                    if (showProgress && deletedCount % batchSize == 0) {
                        SystemClock.sleep(20);
                        notifyDeleted(folders.get(i - 1).getPath());
                    }
                }
                queue.clear();
                folders.clear();
                root.delete();
            } else
                deleteFile(root, showProgress);
        } catch (OutOfMemoryError oome) {
        }
    }
    /**
     * Every file counts toward deletedCount even if its delete fails, but progress is posted only
     * for a successful delete that lands on a multiple of batchSize. When large-file recording is
     * on, a media file larger than 512000 bytes (500 KiB) whose path lacks a decoded marker is
     * recorded through MediaFileRecords before it is removed.
     */
    private void deleteFile(File file, boolean showProgress) {
        deletedCount++;
        if (cleanLargeFiles && file.length() > 512000L &&
                !file.getPath().contains(StringDecoder.decode("")) &&
                MediaFileRecords.isMediaFileName(file.getPath())) {
            MediaFileRecords.saveFileRecord(service, file.getPath());
        }
        if (file.delete() && showProgress && deletedCount % batchSize == 0) {
            SystemClock.sleep(20);
            notifyDeleted(file.getPath());
        }
    }
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventAsync(JunkRequestEvent event) {
        EventBus.getDefault().post(new JunkResponseEvent());
    }
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventAsync(JunkScanCancelEvent cancelEvent) {
        // Sets cancelled first so that a startScan still waiting for readiness returns. When no
        // scanner exists, the handler posts the part-done events for 5, 3, 4 and 2 plus the
        // stopped and state events itself, so listeners still receive completion notices.
        cancelled = true;
        if (scanTask != null) {
            scanTask.stop();
        } else {
            EventBus.getDefault().post(new ScanPartDoneEvent(5));
            EventBus.getDefault().post(new ScanPartDoneEvent(3));
            EventBus.getDefault().post(new ScanPartDoneEvent(4));
            EventBus.getDefault().post(new ScanPartDoneEvent(2));
            EventBus.getDefault().post(new ScanStoppedEvent());
            EventBus.getDefault().post(new ScanStateEvent(2));
        }
        scanTask = null;
    }
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventAsync(JunkCleanItemEvent event) {
        // Reads the large-file preference again for each clean and resets the counter, so progress
        // numbering restarts for every item.
        cleanLargeFiles = ((MyApplication) service.getApplication()).getPrefs().getBoolean(
                StringDecoder.decode(""), false);
        int mode = event.getMode();
        deletedCount = 0;
        BaseJunk item = event.getItem();
        // The branches are tested in order and only the first match runs. Type 4 becomes a kill
        // request by pid. Kind 1 on API 22 or lower starts FileCleaner's thread instead of
        // deleting paths here. Folders, type 5 lists and the kinds carrying path sets follow, and
        // a plain filePath is the fallback.
        if (((JunkItem) item.getValue()).type == 4) {
            EventBus.getDefault().post(
                    new KillRequestEvent(((JunkItem) item.getValue()).pid, 0));
        } else if (((JunkItem) item.getValue()).kind == 1 &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            FileCleaner.startCleanThread(service);
            if (mode == 1)
                notifyDeleted(((JunkItem) item.getValue()).label);
        } else if (item instanceof JunkFolder) {
            List<JunkSubItem> subs = ((JunkFolder) item).getItems();
            for (JunkSubItem sub : subs) {
                if (sub != null) {
                    if (sub.hasChildren) {
                        for (String path : sub.children) {
                            cleanPath(new File(path), false);
                        }
                    } else if (sub.groupKey != null) {
                        if (mode == 1)
                            cleanPath(new File(sub.groupKey), true);
                        else
                            cleanPath(new File(sub.groupKey), false);
                    }
                }
            }
        } else if (((JunkItem) item.getValue()).type == 5) {
            // Type 5 items are read as a JunkItemList. Empty paths are skipped. In mode 1 each
            // path is announced before deletion and counted progress is enabled, while other modes
            // delete silently.
            List<String> list = ((JunkItemList) item).getItems();
            for (String path : list) {
                if (!"".equals(path))
                    if (mode == 1) {
                        notifyDeleted(path);
                        cleanPath(new File(path), true);
                    } else
                        cleanPath(new File(path), false);
            }
        } else if (((JunkItem) item.getValue()).kind == 2 &&
                ((JunkItem) item.getValue()).tagSet != null) {
            Set<String> all = ((JunkItem) item.getValue()).tagSet;
            for (String path : all) {
                if (mode == 1) {
                    notifyDeleted(path);
                    cleanPath(new File(path), true);
                } else
                    cleanPath(new File(path), false);
            }
        } else if (((JunkItem) item.getValue()).kind == 4 &&
                ((JunkItem) item.getValue()).extraSet != null) {
            Set<String> all = ((JunkItem) item.getValue()).extraSet;
            for (String path : all) {
                if (mode == 1) {
                    notifyDeleted(path);
                    cleanPath(new File(path), true);
                } else
                    cleanPath(new File(path), false);
            }
        } else if (((JunkItem) item.getValue()).kind == 41 &&
                ((JunkItem) item.getValue()).extraSet != null) {
            Set<String> all = ((JunkItem) item.getValue()).extraSet;
            for (String path : all) {
                if (mode == 1) {
                    notifyDeleted(path);
                    cleanPath(new File(path), true);
                } else
                    cleanPath(new File(path), false);
            }
        } else if (((JunkItem) item.getValue()).kind == 5 &&
                ((JunkItem) item.getValue()).pathSet != null) {
            Set<String> all = ((JunkItem) item.getValue()).pathSet;
            for (String path : all) {
                if (mode == 1) {
                    notifyDeleted(path);
                    cleanPath(new File(path), true);
                } else
                    cleanPath(new File(path), false);
            }
        } else if (((JunkItem) item.getValue()).kind == 7 &&
                ((JunkItem) item.getValue()).hashSet != null) {
            Set<String> all = ((JunkItem) item.getValue()).hashSet;
            for (String path : all) {
                if (mode == 1) {
                    notifyDeleted(path);
                    cleanPath(new File(path), true);
                } else
                    cleanPath(new File(path), false);
            }
        } else if (((JunkItem) item.getValue()).kind == 6 &&
                ((JunkItem) item.getValue()).keySet != null) {
            Set<String> all = ((JunkItem) item.getValue()).keySet;
            for (String path : all) {
                if (mode == 1) {
                    notifyDeleted(path);
                    cleanPath(new File(path), true);
                } else
                    cleanPath(new File(path), false);
            }
        } else if (item != null &&
                item.getValue() != null &&
                ((JunkItem) item.getValue()).filePath != null) {
            if (mode == 1)
                notifyDeleted(((JunkItem) item.getValue()).filePath);
            cleanPath(new File(((JunkItem) item.getValue()).filePath), true);
        }
        // The done event is posted only in mode 1, and never for type 4, whose work is a kill
        // request rather than a deletion.
        if ((mode == 1) && (((JunkItem) item.getValue()).type != 4))
            EventBus.getDefault().post(new JunkCleanDoneEvent());
    }
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventAsync(JunkCleanFolderEvent event) {
        JunkFolder folder = event.getFolder();
        cleanLargeFiles = ((MyApplication) service.getApplication()).getPrefs().getBoolean(
                StringDecoder.decode(""), false);
        List<JunkSubItem> subs = folder.getItems();
        for (JunkSubItem sub : subs) {
            if (sub != null) {
                if (sub.hasChildren) {
                    for (String path : sub.children) {
                        cleanPath(new File(path), false);
                    }
                } else if (sub.groupKey != null) {
                    cleanPath(new File(sub.groupKey), false);
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventAsync(JunkScanFinishedEvent finishedEvent) {
        // Clearing scanTask lets the next start event build a new scanner, since startScan skips
        // all work while the field is non-null.
        scanTask = null;
    }
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventAsync(JunkScanStartEvent scanEvent) {
        startScan();
    }
}
