package com.it.hisk.bi.boost.wiot.aplck;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.it.hisk.bi.boost.cmon.util.AppUtils;

/**
 * Utility class for interacting with the {@link AppLockService}
 */
public class LockServiceManager {

    /**
     * Lazily created single instance
     */
    private static LockServiceManager instance;

    private Context appContext;

    private LockServiceManager() {

    }

    /**
     * Get the instance if it exists, create one if it does not
     *
     * @return the lock service manager instance
     */
    public static synchronized LockServiceManager getInstance() {
        if (instance == null) {
            synchronized (LockServiceManager.class) {
                if (instance == null) {
                    instance = new LockServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the context used by {@link #restoreLockState()}
     *
     * @param ctx a context (activity, application or service)
     */
    public void setContext(Context ctx) {
        appContext = ctx;
    }

    /**
     * Checks whether the given service is currently running
     * on the system.
     *
     * @param context the context
     * @param serviceClass  the service class to check
     * @see android.app.ActivityManager#getRunningServices(int)
     * @return true if the service is running or false otherwise
     */
    public boolean isServiceRunning(Context context, String serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
            if (serviceClass.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read the saved preference of the user
     * and restore the lock state.
     */
    public void restoreLockState() {

        boolean enabled = AppUtils.getBoolean(appContext, AppLockConstants.LOCK_ENABLED_KEY, false);
        if (enabled) {
            final String className = AppLockService.class.getName();
            if (!isServiceRunning(appContext, className))
                startLockService(appContext);
        }
    }

    /**
     * Saves the lock state as enabled,
     * then starts the service if it is not running.
     */
    public void startLockService(Context appContext) {
        // Set preference value to true
        AppUtils.saveBoolean(appContext, AppLockConstants.LOCK_ENABLED_KEY, true);

        // Start monitoring
        final String className = AppLockService.class.getName();
        if (!isServiceRunning(appContext, className))
            appContext.startService(new Intent(appContext, AppLockService.class));
    }

    /**
     * Saves the lock state as disabled,
     * then stops the service if it is running.
     */
    public void stopLockService(Context appContext) {
        // Set value to false
        AppUtils.saveBoolean(appContext, AppLockConstants.LOCK_ENABLED_KEY, false);

        // Stop monitoring
        String className = AppLockService.class.getName();
        if (isServiceRunning(appContext, className))
            appContext.stopService(new Intent(appContext, AppLockService.class));
    }
}
