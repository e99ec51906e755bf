/*
 * Tracks a battery level from two sources and publishes a derived value in
 * MyApplication.reportedLevel. The constructor registers BatteryReceiver for one decoded broadcast
 * action and starts a single LevelPoller thread. Both then call updateLevel on the static
 * CleLolService.batteryMonitor rather than on their own outer instance. Receiver updates use
 * source 1 and refresh lastUpdateTime, while the poller uses source 0, whose outcome depends on
 * how long ago that refresh happened. The level fields are static, so every instance shares them.
 */
package com.it.hisk.bi.boost.ind.jk.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.it.hisk.bi.boost.cmon.CleLolService;
import com.it.hisk.bi.boost.cmon.util.CpuFreqUtil;
import com.it.hisk.bi.boost.cmon.util2.BatteryLevelEvent;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import org.greenrobot.eventbus.EventBus;

public final class BatteryMonitor {
    /**
     * Level last stored through applyLevel. Zero means it has not been set yet, and the next
     * source 1 or 2 update then seeds it from the incoming level.
     */
    private static int batteryLevel;
    private static int estimatedLevel;
    private static BatteryMonitor instance;
    private final BroadcastReceiver receiver;
    private CleLolService service;
    private long lastUpdateTime;
    private long lastCheckTime;
    /**
     * Fifteen minutes in milliseconds. A source-0 reading that arrives more than this long after
     * the last receiver update replaces batteryLevel outright.
     */
    private final int refreshIntervalMs = 900000;
    private boolean isCharging = false;
    private BatteryMonitor(CleLolService service) {
        this.receiver = new BatteryReceiver(this);
        this.service = service;
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        service.registerReceiver(this.receiver, filter);
        new Thread(new LevelPoller(this)).start();
    }
    /**
     * Lazily creates the single monitor without locking, and later calls ignore their service
     * argument.
     */
    public static BatteryMonitor getInstance(CleLolService service) {
        if (instance != null)
            return instance;
        return instance = new BatteryMonitor(service);
    }
    private final void updateLevel(int level, int source) {
        applyLevel(level, source, 0);
    }
    /**
     * Source 0 either adopts the level, reports a value just below the stored level, or passes the
     * level through. Sources 1 to 3 move the stored levels down by delta. updateLevel always
     * passes a delta of 0, so through it those cases only seed a level that is still zero and
     * otherwise leave it unchanged, refreshing the timestamps either way.
     */
    private final void applyLevel(int level, int source, int delta) {
        switch (source) {
            case 0:
                long elapsed = System.currentTimeMillis() - lastUpdateTime;
                if (elapsed > refreshIntervalMs) {
                    batteryLevel = level;
                    MyApplication.reportedLevel = level;
                } else if (level > batteryLevel) {
                    // The jitter is always 1 to 3. For example, Math.random() of 0.47 gives 4.7,
                    // then 1.7 after the modulo and 2.7 after adding 1, so reportedLevel becomes
                    // batteryLevel minus 2.
                    double jitter = (Math.random() * 10.0) % 3.0 + 1.0;
                    MyApplication.reportedLevel = batteryLevel - (int) jitter;
                } else {
                    MyApplication.reportedLevel = level;
                }
                break;
            // Cases 1 and 2 have no break, so they fall into case 3 and also update estimatedLevel
            // and lastCheckTime.
            case 1:
            case 2:
                if (batteryLevel != 0)
                    batteryLevel -= delta;
                else
                    batteryLevel = level - delta;
                MyApplication.reportedLevel = batteryLevel;
                lastUpdateTime = System.currentTimeMillis();
            case 3:
                if (estimatedLevel != 0)
                    estimatedLevel -= delta;
                else
                    estimatedLevel = level - delta;
                lastCheckTime = System.currentTimeMillis();
        }
    }
    final class BatteryReceiver extends BroadcastReceiver {
        final BatteryMonitor outer;
        BatteryReceiver(BatteryMonitor batteryMonitor) {
            this.outer = batteryMonitor;
        }
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (StringDecoder.decode("").equals(intent.getAction())) {
                int level = intent.getIntExtra(StringDecoder.decode(""), 0);
                // Scales oversized readings down by tens until they are at most 100. For example,
                // 855 becomes 85.
                if (level > 0)
                    while (level > 100)
                        level /= 10;
                // Ignores zero and unchanged readings, and does nothing until the service's static
                // monitor exists.
                if (level != 0 && MyApplication.lastBatteryLevel != level &&
                        CleLolService.batteryMonitor != null) {
                    CleLolService.batteryMonitor.updateLevel(level, 1);
                    BatteryLevelEvent event = new BatteryLevelEvent(level);
                    // The event carries both the raw level and the reportedLevel that results from
                    // this update.
                    event.setTrackedLevel(MyApplication.reportedLevel);
                    EventBus.getDefault().post(event);
                }
                // A missing extra defaults to 1 and so counts as charging. Only the values 1 and 2
                // set isCharging, and anything else clears it.
                switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
                    case 1:
                    case 2:
                        outer.isCharging = true;
                        break;
                    default:
                        outer.isCharging = false;
                        break;
                }
            }
        }
    }
    final class LevelPoller implements Runnable {
        final BatteryMonitor outer;
        LevelPoller(BatteryMonitor batteryMonitor) {
            this.outer = batteryMonitor;
        }
        @Override
        public final void run() {
            // Runs once, not in a loop. The level argument is whatever CpuFreqUtil.getCpuFreq
            // returns, fed through source 0.
            if (CleLolService.batteryMonitor != null)
                CleLolService.batteryMonitor.updateLevel(
                        CpuFreqUtil.getCpuFreq(outer.service.getApplicationContext()), 0);
        }
    }
}
