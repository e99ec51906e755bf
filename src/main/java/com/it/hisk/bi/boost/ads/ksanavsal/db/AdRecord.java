package com.it.hisk.bi.boost.ads.ksanavsal.db;

import com.it.hisk.bi.boost.mnai.StringDecoder;

public class AdRecord {

    public String key = StringDecoder.decode("");
    public String value = "";
    public int type = 0;
    public int width = 0;
    public int height = 0;
    public int priority = 0;

    public AdRecord() {
    }

    public AdRecord(int adDimension, int adHeight, int adWidth) {
        type = adDimension;
        width = adWidth;
        height = adHeight;
        priority = 0;
    }
}
