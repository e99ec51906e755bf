package com.it.hisk.bi.boost.ind.jk.scan;

import com.it.hisk.bi.boost.cmon.CleLolService;
import com.it.hisk.bi.boost.cmon.util.ConfigLoader;
import com.it.hisk.bi.boost.mnai.MyApplication;

public final class ScanManager {
    private static ScanManager instance = null;
    private CleLolService service;
    private ConfigLoader scanner;
    private volatile boolean ready;
    private MyApplication app;
    private ScanManager(CleLolService service) {
        this.ready = true;
        this.app = null;
        this.service = service;
        this.app = (MyApplication) this.service.getApplication();
        this.ready = false;
        this.app.setForeground(false);
        this.scanner = new ConfigLoader();
        new Thread(new ScanTask(this)).start();
    }
    public static ScanManager getInstance(CleLolService s) {
        if (instance != null)
            return instance;
        return instance = new ScanManager(s);
    }
    private void scan() {
        try {
            ready = false;
            this.scanner.load(service);
            ready = true;
            this.app.setForeground(true);
        } catch (Exception exception) {
        }
    }
    public final ConfigLoader getScanner() {
        return this.scanner;
    }
    public final boolean isReady() {
        return this.ready;
    }
    final class ScanTask implements Runnable {
        final ScanManager outer;
        ScanTask(ScanManager scanManager) {
            this.outer = scanManager;
        }
        @Override
        public final void run() {
            this.outer.scan();
        }
    }
}
