/*
 * Holds a battery level given at construction and a tracked level that is set afterwards.
 */
package com.it.hisk.bi.boost.cmon.util2;

public class BatteryLevelEvent {
 public BatteryLevelEvent(int l){
        level = l;
    }

public final void setTrackedLevel(int t){
    trackedLevel = t;
}
int level;
     int trackedLevel;
}
