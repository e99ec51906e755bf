/*
 * Loads the scan configuration once on a background thread and reports whether loading has
 * finished. Construction clears ready, marks the application as not in the foreground, and starts
 * LoadTask. loadConfig sets ready and calls setForeground(true) only after ConfigLoader.load
 * returns normally.
 */
package com.it.hisk.bi.boost.ind.jk.scan;

import com.it.hisk.bi.boost.cmon.CleLolService;
import com.it.hisk.bi.boost.cmon.util.ConfigLoader;
import com.it.hisk.bi.boost.mnai.MyApplication;

public final class ScanManager {
    private static ScanManager instance = null;
    private CleLolService service;
    private ConfigLoader configLoader;
    /**
     * Volatile because the loader thread writes it while other threads read it through isReady. If
     * load throws, the exception is dropped and ready stays false, because loading runs only once.
     */
    private volatile boolean ready;
    private MyApplication app;
    private ScanManager(CleLolService service) {
        this.ready = true;
        this.app = null;
        this.service = service;
        this.app = (MyApplication) this.service.getApplication();
        this.ready = false;
        this.app.setForeground(false);
        this.configLoader = new ConfigLoader();
        new Thread(new LoadTask(this)).start();
    }
    /**
     * Lazy singleton without locking, and later calls ignore their service argument.
     */
    public static ScanManager getInstance(CleLolService service) {
        if (instance != null)
            return instance;
        return instance = new ScanManager(service);
    }
    private void loadConfig() {
        try {
            ready = false;
            this.configLoader.load(service);
            ready = true;
            this.app.setForeground(true);
        } catch (Exception exception) {
        }
    }
    public final ConfigLoader getConfigLoader() {
        return this.configLoader;
    }
    public final boolean isReady() {
        return this.ready;
    }
    final class LoadTask implements Runnable {
        final ScanManager outer;
        LoadTask(ScanManager scanManager) {
            this.outer = scanManager;
        }
        @Override
        public final void run() {
            this.outer.loadConfig();
        }
    }
}
