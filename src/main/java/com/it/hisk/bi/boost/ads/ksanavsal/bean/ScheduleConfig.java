/*
 * Holds five integer settings that the constructor parses from one delimited string and
 * toConfigString writes back in the same order. The defaults are mode 0, startMinute 0, endHour
 * 24, maxShows 1 and intervalMinutes 1, and reset restores exactly these.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.bean;

import com.it.hisk.bi.boost.cmon.util.FormatUtils;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class ScheduleConfig {

    public int mode = 0;
    public int startMinute = 0;
    public int endHour = 24;
    public int maxShows = 1;
    public int intervalMinutes = 1;

    public ScheduleConfig() {

    }

    public ScheduleConfig(String raw) {
        if (!FormatUtils.isEmpty(raw)) {
            String[] config = raw.split(StringDecoder.decode(""));
            // Only a string with exactly five parts is parsed; any other count keeps all defaults.
            if (config != null && config.length == 5) {
                // Assignment stops at the first part that fails to parse, leaving earlier fields
                // set: parts 2, 15, x, 4 and 9 give mode 2 and startMinute 15, with the other
                // three at their defaults.
                try {
                    mode = Integer.valueOf(config[0]);
                    startMinute = Integer.valueOf(config[1]);
                    endHour = Integer.valueOf(config[2]);
                    maxShows = Integer.valueOf(config[3]);
                    intervalMinutes = Integer.valueOf(config[4]);
                } catch (Exception e) {

                }
            }
        }
    }

    public String toConfigString() {
        StringBuilder builder = new StringBuilder();
        builder.append(mode);
        builder.append(StringDecoder.decode(""));
        builder.append(startMinute);
        builder.append(StringDecoder.decode(""));
        builder.append(endHour);
        builder.append(StringDecoder.decode(""));
        builder.append(maxShows);
        builder.append(StringDecoder.decode(""));
        builder.append(intervalMinutes);
        return builder.toString();
    }

    /**
     * These values must stay equal to the field initializers so a reset object matches a new one.
     */
    public void reset() {
        mode = 0;
        startMinute = 0;
        endHour = 24;
        maxShows = 1;
        intervalMinutes = 1;
    }

}
