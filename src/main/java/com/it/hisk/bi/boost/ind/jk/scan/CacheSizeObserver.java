/*
 * Handles the package-stats callback for one package and adds that package's cache size to the
 * running totals kept on the owning JunkScanner. When the scanner is not idle, it also appends a
 * RunningProcessBean to the shared appCaches list and posts a progress message. Each callback
 * resets the owner's sizeSum and overwrites packageCacheSize. It also increments processedCount,
 * so the scanner can count finished callbacks.
 */
package com.it.hisk.bi.boost.ind.jk.scan;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;
import com.it.hisk.bi.boost.cmon.util.AppInfoUtil;

import java.util.List;

final class CacheSizeObserver extends IPackageStatsObserver.Stub {
    long sum;
    String packageName;
    private List<RunningProcessBean> appCaches;
    final JunkScanner owner;

    @Override
    @SuppressLint("NewApi")
    public final void onGetStatsCompleted(PackageStats stats, boolean succeeded)
    {
        this.owner.sizeSum = 0L;
        // Starts from the internal cache. On ICE_CREAM_SANDWICH and later, the external cache is
        // added next, so an internal 300 and an external 200 give 500 for the bean and for
        // totalSize.
        this.owner.packageCacheSize = stats.cacheSize;
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                this.owner.packageCacheSize += stats.externalCacheSize;
                if (this.owner.packageCacheSize > 0L)
                {
                    RunningProcessBean pkg = new RunningProcessBean();
                    pkg.appLabel = AppInfoUtil.getPackageLabel(this.owner.context, this.packageName);
                    pkg.packageName = this.packageName;
                    pkg.size = this.owner.packageCacheSize;
                    // While the scanner is idle, the size still counts toward totalSize, but no
                    // row is added and no progress is posted.
                    if (!this.owner.idle)
                    {
                        this.appCaches.add(pkg);
                        JunkScanner.notifyScanProgress(this.owner, pkg.appLabel);
                    }
                }
                this.owner.totalSize += this.owner.packageCacheSize;
            }
            else
            {
                // Older releases have only the internal cache size, and the progress text gets the
                // system_cache string as a prefix.
                if (stats.cacheSize > 0L)
                {
                    RunningProcessBean pkg = new RunningProcessBean();
                    pkg.appLabel = AppInfoUtil.getPackageLabel(this.owner.context, this.packageName);
                    pkg.packageName = this.packageName;
                    pkg.size = stats.cacheSize;
                    if (!this.owner.idle)
                    {
                        this.appCaches.add(pkg);
                        JunkScanner.notifyScanProgress(this.owner, this.owner.context
                                .getString(R.string.system_cache) + pkg.appLabel);
                    }
                }
                this.owner.totalSize += stats.cacheSize;
            }
        }
        catch (Exception ex)
        {
            // An Exception here, for example from the label lookup, marks the scanner idle, so
            // later callbacks stop adding rows.
            this.owner.idle = true;
        }
        // This sits outside the try, so the count also advances when the body throws an Exception.
        this.owner.processedCount += 1;
    }
    public CacheSizeObserver(JunkScanner scanner, String packageName, List<RunningProcessBean> appCaches)
    {
        this.owner = scanner;
        this.sum = 0L;
        this.packageName = packageName;
        this.appCaches = appCaches;
    }
}
