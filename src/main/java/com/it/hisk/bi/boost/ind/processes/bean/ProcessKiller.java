/*
 * Scans running app processes and services into ProcessInfoBean lists and stops packages on
 * request, all driven by EventBus events once registerBus has run. A ProcessScanStartEvent runs
 * scanProcesses then scanServices on an async thread under the running flag, posting each bean as
 * a BeanWrapper and finishing with ScanPartDoneEvent(1) and ScanStateEvent(2); a
 * ProcessScanCancelEvent clears the flag so both loops stop early. A KillRequestEvent is routed by
 * mode to killPid or killPackage. killPid relies on the lists filled by the last scan, and every
 * method shares one static ActivityManager fetched lazily.
 */
package com.it.hisk.bi.boost.ind.processes.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.it.hisk.bi.boost.cmon.CleLolService;
import com.it.hisk.bi.boost.cmon.util2.BeanWrapper;
import com.it.hisk.bi.boost.cmon.util2.ProcessScanProgressEvent;
import com.it.hisk.bi.boost.cmon.util2.ScanStateEvent;
import com.it.hisk.bi.boost.cmon.util2.KillRequestEvent;
import com.it.hisk.bi.boost.cmon.util2.ScanPartDoneEvent;
import com.it.hisk.bi.boost.cmon.util2.ProcessScanCancelEvent;
import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;
import com.it.hisk.bi.boost.cmon.util.MemoryUtil;
import com.it.hisk.bi.boost.cmon.util.PackageUtils;
import com.it.hisk.bi.boost.cmon.util.ProcessMonitor;
import com.it.hisk.bi.boost.cmon.util.StorageUtils;
import com.it.hisk.bi.boost.ind.jk.scan.JunkWhitelistManager;
import com.it.hisk.bi.boost.junk.model.ProcessRequestEvent;
import com.it.hisk.bi.boost.junk.model.ProcessResponseEvent;
import com.it.hisk.bi.boost.junk.model.ProcessScanStartEvent;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 进程管理 杀进程
 * 
 */
public class ProcessKiller {
    // 为了实现单例模式
    private static ProcessKiller instance = null;
    // 管理运行程序
    private static ActivityManager activityManager;
    /**
     * Set at the start of scanProcesses; scanServices fetches it itself if no process scan has
     * run.
     */
    private PackageManager packageManager;
    // 运行中的程序
    private List runningProcesses;
    private List runningServices;
    // 定义白名单
    private Set<String> whitelist = new HashSet<String>();
    // 用户移出忽略名单的包
    private Set<String> restoredPackages = new HashSet<String>();
    private Set ignoredPackages = new HashSet();
    /**
     * Filled once in the constructor; a scanned package in this set gets its bean marked as
     * system.
     */
    private Set systemPackages = new HashSet();
    /**
     * Labels of every bean listed in the current scan; scanProcesses empties it, and scanServices
     * reads and extends it to spot services of apps already listed.
     */
    private Set<String> listedLabels = new HashSet<String>();
    /**
     * Pids of listed beans, kept as strings; emptied at the start of scanProcesses and extended by
     * scanServices.
     */
    private Set<String> listedPids = new HashSet<String>();
    /**
     * Maps a package name to the Double millisecond time of its last stop, as written by
     * recordKillTime.
     */
    private HashMap lastKillTimes = new HashMap();
    /**
     * Time of the most recent recordKillTime call for any package.
     */
    private long lastKillTime;
    /**
     * True only while a scan runs; the start event sets it with compareAndSet, and both scan loops
     * stop as soon as it is cleared.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Beans listed by both scans, in scan order; killPid looks up a pid here to find its package
     * and label.
     */
    private ArrayList<ProcessInfoBean> processes = new ArrayList<ProcessInfoBean>();
    // 总数
    private int totalCount = 0;
    /**
     * Count of processes visited so far, posted with totalCount in ProcessScanProgressEvent.
     */
    private int progress = 0;
    /**
     * Service beans whose label and pid were already listed, kept without memory figures; killPid
     * walks them to stop services tied to the killed process.
     */
    private ArrayList<ProcessInfoBean> serviceProcesses = new ArrayList<ProcessInfoBean>();
    /**
     * Context for system services, the package manager and memory lookups, and the source of the
     * restored package set.
     */
    private CleLolService service;
    private Set protectedPackages;

    /**
     * Stores the service, fetches the ActivityManager and caches the protected, target and system
     * package sets once for the instance's life.
     */
    private ProcessKiller(CleLolService cleanLolService) {
        this.service = cleanLolService;
        // 清理服务-->ActivityManager
        activityManager = (ActivityManager) cleanLolService.getSystemService(StringDecoder
                .decode(""));
        protectedPackages = PackageUtils.getWhitelistedPackageNames();
        whitelist = PackageUtils.getTargetPackageNames();
        String launcherPackage = getLauncherPackage(cleanLolService);
        // 加入包名字
        if (launcherPackage != null) {
            whitelist.add(launcherPackage);
        }
        // 获取系统包名称
        systemPackages = PackageUtils.getSystemPackageNames(cleanLolService);
    }

    // 单例模式
    public static ProcessKiller getInstance(CleLolService cleanLolService) {
        // Returns the cached instance and ignores the argument once one exists; only unregisterBus
        // clears the cache, so the next call after it builds a new killer.
        ProcessKiller processKiller;

        if (ProcessKiller.instance != null) {
            processKiller = ProcessKiller.instance;
        } else {
            processKiller = new ProcessKiller(cleanLolService);
            ProcessKiller.instance = processKiller;
        }

        return processKiller;
    }

    /**
     * Static so it can run before any instance exists; Integer.MAX_VALUE asks for every running
     * service with no cap.
     */
    public static List getRunningServices(Context context) {
        if (ProcessKiller.activityManager == null) {
            ProcessKiller.activityManager = ((ActivityManager) context.getSystemService(StringDecoder
                    .decode("")));
        }

        return ProcessKiller.activityManager.getRunningServices(Integer.MAX_VALUE);
    }

    /**
     * Stops the app that owns pid in up to three passes. The first finds the first bean in
     * processes with that pid and a non-empty package, stops that package, remembers its label and
     * kills the pid. The second stops every service bean with the same label, and the third stops
     * every service bean with the same pid. If no listed bean has the pid, or the stop calls throw
     * before the label is read, the label pass is skipped.
     */
    private void killPid(int pid) {
        String label = null;
        // 判断是不是为空
        if (ProcessKiller.activityManager == null) {
            ProcessKiller.activityManager = (ActivityManager) this.service.getSystemService(StringDecoder
                    .decode(""));
        }
        int j = 0;
        // The search ends at the first matching bean that has a package; a match with an empty
        // package name is passed over and the search goes on.
        while (j < this.processes.size()) {
            // 判断是不是等于pid
            if (this.processes.get(j).getPid() == pid) {
                String packageName = this.processes.get(j).getPackageName();
                if ((packageName != null) && (packageName.length() != 0)) {
                    // The reflective method is looked up by a decoded name and takes one String;
                    // any failure, including the method not existing, is swallowed so the plain
                    // stop calls below still run.
                    try {
                        Method method = ProcessKiller.activityManager.getClass()
                                .getDeclaredMethod(StringDecoder.decode(""), String.class);
                        method.setAccessible(true);
                        method.invoke(ProcessKiller.activityManager,
                                // 调用方法
                                packageName);
                    } catch (Exception ignored) {
                    }
                    // One try covers all three calls and the label read, so an exception from
                    // restartPackage leaves label null and skips the label pass.
                    try {
                        // 尝试关闭程序包名
                        ProcessKiller.activityManager.restartPackage(packageName);
                        // 强制关闭
                        this.forceKill(packageName);
                        // 杀死后台程序
                        ProcessKiller.activityManager.killBackgroundProcesses(packageName);
                        // 获得
                        label = this.processes.get(j).getLabel();
                    } catch (Exception ignored) {
                    }
                    // Runs whether or not the package calls above succeeded, but only for a pid
                    // found in processes.
                    android.os.Process.killProcess(pid);
                    break;
                }
            }
            j++;
        }
        if (label != null && !label.isEmpty()) {
            // Walks serviceProcesses by index to the end; each bean with a matching label and a
            // package gets the same reflective call, then a recorded stop time and the three stop
            // calls.
            for (int k = 0;; k++) {
                if (k >= this.serviceProcesses.size()) {
                    break;
                }
                if (!this.serviceProcesses.get(k).getLabel().equals(label)) {
                    continue;
                }
                String packageName = this.serviceProcesses.get(k).getPackageName();
                if ((packageName == null) || (packageName.length() == 0)) {
                    continue;
                }
                try {
                    Method method = ProcessKiller.activityManager.getClass()
                            .getDeclaredMethod(StringDecoder.decode(""), String.class);
                    method.setAccessible(true);
                    method.invoke(ProcessKiller.activityManager, packageName);
                } catch (Exception ignored) {
                }
                try {
                    this.recordKillTime(packageName);
                    ProcessKiller.activityManager.restartPackage(packageName);
                    this.forceKill(packageName);
                    ProcessKiller.activityManager.killBackgroundProcesses(packageName);
                } catch (Exception ignored) {
                }
            }
        }
        // A service bean that matched the label above and also has this pid is stopped a second
        // time here.
        for (int k = 0; k < this.serviceProcesses.size(); k++) {
            if (this.serviceProcesses.get(k).getPid() != pid) {
                continue;
            }

            String packageName = this.serviceProcesses.get(k).getPackageName();
            if ((packageName == null) || (packageName.length() == 0))
                continue;

            try {
                Method method = ProcessKiller.activityManager.getClass()
                        .getDeclaredMethod(StringDecoder.decode(""), String.class);
                method.setAccessible(true);
                method.invoke(ProcessKiller.activityManager, packageName);
            } catch (Exception ignored) {
            }
            try {
                this.recordKillTime(packageName);
                ProcessKiller.activityManager.restartPackage(packageName);
                this.forceKill(packageName);
                ProcessKiller.activityManager.killBackgroundProcesses(packageName);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Dispatches by request mode: 2 stops one package, 3 stops each named package, 0 and 10 go
     * through killPid, 1 stops the package of each RunningProcessBean, and any other mode does
     * nothing. A true flag skips the request entirely.
     */
    private void handleCleanRequest(KillRequestEvent request) {
        boolean safeMode = request.getFlag();
        try {
            if (safeMode) {
                return;
            }
            switch (request.getMode()) {
            default:
                return;
            case 2:
                killPackage(request.getPackageName());
                return;
            case 3:
                // Iterates a copy of the request's name list, pausing 5 ms before each stop.
                Iterator nameIterator = new ArrayList<String>(request.getPackageNames()).iterator();

                while (nameIterator.hasNext()) {
                    String name = (String) nameIterator.next();
                    // An exception from any stop, or an interrupt during this sleep, lands in the
                    // outer catch and ends the loop, so later names are not stopped.
                    Thread.sleep(5L);
                    killPackage(name);
                }
                return;
            case 0:
            case 10:
                killPid(request.getPid());
                return;
            case 1:
                ArrayList<RunningProcessBean> clearProcesses =
                        (ArrayList<RunningProcessBean>) request.getProcesses();
                Iterator<RunningProcessBean> iterator = clearProcesses.iterator();

                while (iterator.hasNext()) {
                    RunningProcessBean processBean = iterator.next();
                    Thread.sleep(5L);
                    killPackage(processBean.packageName);
                }
                break;
            }
        } catch (Exception ignored) {
        }
    }

    // 返回launcher 包名的string值
    public static String getLauncherPackage(Context context) {
        String packageName = null;
        if (context != null) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent,
                    0);
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                // 判断前面的定义的包名是否相同
                if (!resolveInfo.activityInfo.packageName
                        .equals(StringDecoder.decode("")))
                    packageName = resolveInfo.activityInfo.packageName;
            }
        }
        return packageName;
    }

    /**
     * Copies the junk whitelist into a new set, so each scan works on a snapshot of it.
     */
    public static Set<String> getUserWhitelist(Context context) {
        return new HashSet<String>(JunkWhitelistManager.getInstance(context).getWhitelistedPackages());
    }

    /**
     * Only restartPackage and the reflective call share the try, so if restartPackage throws, the
     * reflective call is skipped. forceKill and killBackgroundProcesses run outside it, so their
     * exceptions reach handleCleanRequest, which swallows them and ends any loop in progress.
     */
    private void killPackage(String packageName) {
        if (ProcessKiller.activityManager == null) {
            activityManager = (ActivityManager) this.service.getSystemService(StringDecoder
                    .decode(""));
        }

        try {
            activityManager.restartPackage(packageName);
            Method method = activityManager.getClass().getDeclaredMethod(
                    StringDecoder.decode(""), new Class[] {
                        String.class,
                    });
            method.setAccessible(true);
            method.invoke(activityManager, packageName);
        } catch (Exception ignored) {
        }
        forceKill(packageName);
        activityManager.killBackgroundProcesses(packageName);
    }

    /**
     * Builds a fresh union of target names, whitelisted names, StorageUtils default paths, the
     * launcher package and the package of every listed input method; scans skip any package in it
     * unless the user restored it.
     */
    public static Set<String> getExcludedPackages(Context context) {
        HashSet<String> packages = new HashSet<String>();

        packages.addAll(PackageUtils.getTargetPackageNames());
        packages.addAll(PackageUtils.getWhitelistedPackageNames());
        packages.addAll(StorageUtils.getDefaultPaths());
        // 获取包名
        String launcherPackage = getLauncherPackage(context);
        if (launcherPackage != null) {
            // 包名在加入
            packages.add(launcherPackage);
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(StringDecoder.decode(""));

        List<InputMethodInfo> list = inputMethodManager.getInputMethodList();

        // A null input method list adds nothing.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                packages.add((list.get(i)).getPackageName());
            }
        }

        return packages;
    }

    /**
     * Part id 1 marks the end of both scans; onEventAsync(ProcessScanStartEvent) posts it before
     * ScanStateEvent(2).
     */
    public void notifyScanDone() {
        EventBus.getDefault().post(new ScanPartDoneEvent(1));
    }

    /**
     * Compares each running process name exactly with packageName and sends SIGKILL to the first
     * match only, so a process whose name carries a suffix such as pkg:remote is not signalled.
     * Returns quietly when nothing matches.
     */
    public void forceKill(String packageName) {
        if (ProcessKiller.activityManager == null) {
            ProcessKiller.activityManager = ((ActivityManager) this.service
                    .getSystemService(StringDecoder.decode("")));
        }
        // 获取数据
        Iterator<ActivityManager.RunningAppProcessInfo> runningProcessIterator = ProcessKiller.activityManager
                .getRunningAppProcesses().iterator();

        while (true) {
            if (!runningProcessIterator.hasNext()) {
                return;
            }
            ActivityManager.RunningAppProcessInfo runningProcessInfo = runningProcessIterator
                    .next();
            if (runningProcessInfo.processName.equals(packageName)) {
                // 以SIGKILL信号杀进程
                android.os.Process.sendSignal(runningProcessInfo.pid, android.os.Process.SIGNAL_KILL);
                return;
            }
        }
    }

    /**
     * Lists running app processes as beans. Pids, listed beans and labels are cleared first, so
     * the service scan that follows only sees this run's data. Progress is posted as (0, total) up
     * front and then once for each process visited, before any filtering, so it reaches the total
     * even when processes are skipped.
     */
    public void scanProcesses(Set<String> userWhitelist, Set<String> excludedPackages) {
        listedPids.clear();
        this.processes.clear();
        // 拿到运行中的程序
        this.runningProcesses = getRunningProcesses(this.service);
        this.progress = 0;
        // 大小
        this.totalCount = this.runningProcesses.size();
        EventBus.getDefault().post(new ProcessScanProgressEvent(this.progress, this.totalCount));
        if (!listedLabels.isEmpty()) {
            listedLabels.clear();
        }
        this.packageManager = this.service.getPackageManager();
        int i = 0;
        // running is checked before each process, so a cancel event ends the scan after the
        // current item; if the flag is not already set, the loop does not run at all.
        while ((i < this.runningProcesses.size()) && this.running.get()) {
            this.progress = (1 + this.progress);
            EventBus.getDefault().post(new ProcessScanProgressEvent(this.progress, this.totalCount));
            // 拿到当前进程的ID
            int pid = ((ActivityManager.RunningAppProcessInfo) this.runningProcesses.get(i)).pid;
            // A processName that is not an installed package, such as a name with a process
            // suffix, throws NameNotFoundException and is skipped.
            try {
                // 获取当前的包的信息
                ApplicationInfo appInfo = this.packageManager.getApplicationInfo(
                        ((ActivityManager.RunningAppProcessInfo) this.runningProcesses.get(i)).processName,
                        0);
                // 获取一个新的实例
                ProcessInfoBean bean = new ProcessInfoBean();
                // 进程名字
                String processName = ((ActivityManager.RunningAppProcessInfo) this.runningProcesses.get(i)).processName;

                // Restored packages are listed even when excluded; e.g. a launcher in both
                // excludedPackages and restoredPackages still gets a bean.
                if ((!excludedPackages.contains(processName))
                        || (this.restoredPackages.contains(processName))) {
                    bean.setPackageName(processName);
                    // 拿到PSS
                    long pss = MemoryUtil.getProcessPss(this.service, pid);
                    // Processes whose PSS from MemoryUtil is under 1024 are left out; e.g. a PSS
                    // of 800 yields no bean, though progress has already counted that process.
                    if (pss >= 1024L) {
                        // 获取到应用程序名字
                        String name = appInfo.loadLabel(this.packageManager).toString();
                        bean.setLabel(name);
                        // 拿到id
                        bean.setPid(pid);
                        // 拿到内存
                        bean.setMemory(pss);
                        bean.setSystem(this.systemPackages
                                .contains(processName));
                        // A user-whitelisted package is still listed but flagged ignored, unless
                        // the user restored it.
                        if ((userWhitelist.contains(processName))
                                && (!this.restoredPackages.contains(processName))) {
                            bean.setIgnored(true);
                        }
                        // 保存名字
                        listedLabels.add(name);
                        if (System.currentTimeMillis() - this.lastKillTime < 25000L) {
                            double lastKill;
                            try {
                                lastKill = (Double) lastKillTimes.get(processName);
                            } catch (Exception e) {
                                lastKill = 0.0;
                            }
                            if (System.currentTimeMillis() - lastKill < 20000.0D) {
                            }
                        }
                        // 保存ID
                        listedPids.add(String.valueOf(pid));
                        // Each bean is posted as soon as it is built, followed by a progress event
                        // of (total, total).
                        EventBus.getDefault().post(new BeanWrapper(bean));
                        EventBus.getDefault().post(
                                new ProcessScanProgressEvent(this.totalCount,
                                        this.totalCount));
                        this.processes.add(bean);
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            i++;
        }
    }

    public void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Stores the current time as a Double for the package and also stamps lastKillTime.
     */
    public void recordKillTime(String packageName) {
        if (this.lastKillTimes.containsKey(packageName)) {
            this.lastKillTimes.remove(packageName);
        }
        this.lastKillTimes.put(packageName, Double.valueOf(System.currentTimeMillis()));
        this.lastKillTime = System.currentTimeMillis();
    }

    /**
     * Adds running services not already covered by scanProcesses, so it must run after that scan
     * to see this run's labels and pids. Each service whose package is non-empty, not excluded (or
     * restored) and has resolvable ApplicationInfo becomes a bean; a failed label load leaves the
     * label empty.
     */
    public void scanServices(Set<String> userWhitelist, Set<String> excludedPackages) {
        this.serviceProcesses.clear();
        this.runningServices = getRunningServices(this.service);
        for (ActivityManager.RunningServiceInfo serviceInfo
                : (ArrayList<ActivityManager.RunningServiceInfo>) this.runningServices) {
            if (!this.running.get()) {
                break;
            }
            int pid = serviceInfo.pid;
            String packageName = serviceInfo.service.getPackageName();
            if ((packageName == null) || (packageName.length() == 0))
                continue;
            if ((excludedPackages.contains(packageName))
                    && (!this.restoredPackages.contains(packageName)))
                continue;
            if (this.packageManager == null)
                this.packageManager = this.service.getPackageManager();
            ApplicationInfo appInfo;
            try {
                appInfo = this.packageManager.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            ProcessInfoBean bean = new ProcessInfoBean();
            String label = "";
            try {
                label = appInfo.loadLabel(this.packageManager).toString();
            } catch (Exception ignored) {
            }
            bean.setPid(pid);
            bean.setLabel(label);
            bean.setPackageName(packageName);
            // The two sets are checked independently, so the label and pid need not come from the
            // same earlier bean; a match goes only to serviceProcesses, with no memory figure and
            // no post.
            if ((this.listedLabels.contains(label))
                    && (this.listedPids.contains(String.valueOf(pid)))) {
                this.serviceProcesses.add(bean);
                continue;
            }
            long pss = MemoryUtil.getProcessPss(this.service, pid);
            // The same PSS floor of 1024 as the process scan.
            if (pss < 1024L) {
                continue;
            }
            bean.setMemory(pss);
            // Recording the pid and label here makes a later service with the same label and pid
            // go to serviceProcesses instead of becoming a second row.
            this.listedPids.add(String.valueOf(pid));
            bean.setSystem(this.systemPackages.contains(packageName));
            if ((userWhitelist.contains(packageName))
                    && (!this.restoredPackages.contains(packageName)))
                bean.setIgnored(true);
            this.listedLabels.add(label);
            this.processes.add(bean);
            if (System.currentTimeMillis() - this.lastKillTime < 25000L) {
                double lastKill = 0.0;
                try {
                    lastKill = (Double) this.lastKillTimes.get(packageName);
                } catch (Exception ignored) {
                }
                if (System.currentTimeMillis() - lastKill < 20000.0D) {
                }
            }
            EventBus.getDefault().post(new BeanWrapper(bean));
        }
    }

    /**
     * Clears the singleton before unregistering, so this object stops receiving events and the
     * next getInstance creates a new one.
     */
    public void unregisterBus() {
        ProcessKiller.instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Lazily fills the shared ActivityManager from the given context, then returns the current app
     * process list.
     */
    public List getRunningProcesses(Context context) {
        if (ProcessKiller.activityManager == null) {
            ProcessKiller.activityManager = ((ActivityManager) context
                    .getSystemService(StringDecoder.decode("")));
        }

        return ProcessKiller.activityManager.getRunningAppProcesses();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessScanCancelEvent event) {
        // Only clears the flag; the scan loops see the change on their next check.
        if (this.running.get()) {
            this.running.set(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(KillRequestEvent request) {
        // Every kill request first waits 1.5 s on the async thread.
        SystemClock.sleep(1500L);
        // Modes other than 3 run inside a try that also looks up the default launcher and top
        // package and then waits 50 ms, and any exception there is swallowed; mode 3 is handled
        // directly.
        if (request.getMode() != 3) {
            ProcessMonitor processMonitor = new ProcessMonitor(service);
            String defaultLauncherPackage = processMonitor.getDefaultLauncherPackage();

            try {
                this.handleCleanRequest(request);
                String packageName = processMonitor.getTopPackageName();
                if (!packageName.equals(defaultLauncherPackage)) {
                    packageName.equals(StringDecoder.decode(""));
                }
                // 延迟50
                SystemClock.sleep(50L);

            } catch (Exception ignored) {
            }
        } else {
            this.handleCleanRequest(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessRequestEvent event) {
        // Each ProcessRequestEvent is answered with a new ProcessResponseEvent.
        EventBus.getDefault().post(new ProcessResponseEvent());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessScanStartEvent event) {
        // compareAndSet lets only one scan run at a time; a start event that arrives mid-scan is
        // dropped, not queued.
        if (this.running.compareAndSet(false, true)) {
            // 自定义一个白名单
            Set<String> userWhitelist = getUserWhitelist(this.service);
            // 自定义一个不被杀的进程
            Set<String> excludedPackages = getExcludedPackages(this.service);
            // 清除白名单内容
            restoredPackages.clear();
            // The restored set is replaced by the service's scanned packages before either scan
            // reads it.
            this.restoredPackages = this.service.getScannedPackages();
            // 扫描进程
            scanProcesses(userWhitelist, excludedPackages);
            // 扫描服务
            scanServices(userWhitelist, excludedPackages);
            notifyScanDone();
            EventBus.getDefault().post(new ScanStateEvent(2));
            // The flag is cleared only after the done events are posted, so a new start event is
            // accepted from then on.
            this.running.set(false);
        }
    }

}
