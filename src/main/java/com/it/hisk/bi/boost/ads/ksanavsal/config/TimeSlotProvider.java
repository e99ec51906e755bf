/*
 * Reports the current time slot as the hour of day that AppUtils derives from the system clock.
 * Access goes through a single instance, created on the first getInstance call and bound to the
 * application context.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.config;

import android.content.Context;

import com.it.hisk.bi.boost.cmon.util.AppUtils;

public class TimeSlotProvider {
    private static TimeSlotProvider instance;
    private Context context;
    private int counter;
    
    static {
        TimeSlotProvider.instance = null;
    }
    
    private TimeSlotProvider(final Context context) {
        this.counter = 0;
        this.context = context.getApplicationContext();
    }
    
    public static synchronized TimeSlotProvider getInstance(final Context context) {
        if (TimeSlotProvider.instance == null) {
        	TimeSlotProvider.instance = new TimeSlotProvider(context);
        }
        return TimeSlotProvider.instance;
    }
    
    public int getTimeSlot() {
    	
    	// Computed again on every call with nothing cached, so the value changes as the clock
    	// moves from one hour to the next.
    	return AppUtils.getHourOfDay(System.currentTimeMillis());
        
    }
}
