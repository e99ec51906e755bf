/*
 * One cached ad row mirroring AdCacheDb's six columns; the three-argument constructor takes slot,
 * network, format in that order and leaves priority 0.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.db;

import com.it.hisk.bi.boost.mnai.StringDecoder;

public class AdRecord {

    public String key = StringDecoder.decode("");
    public String value = "";
    public int slot = 0;
    public int format = 0;
    public int network = 0;
    public int priority = 0;

    public AdRecord() {
    }

    public AdRecord(int slot, int network, int format) {
        this.slot = slot;
        this.format = format;
        this.network = network;
        priority = 0;
    }
}
