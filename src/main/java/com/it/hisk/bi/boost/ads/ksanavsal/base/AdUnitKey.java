/*
 * Identifies an ad unit by unit id, network code and format code. Both equals and hashCode use
 * exactly these three fields, so keys that compare equal also hash equally.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.base;

import android.text.TextUtils;

import com.it.hisk.bi.boost.mnai.StringDecoder;

public class AdUnitKey {
    String unitId;
    int network;
    int format;

    public String getUnitId() {
        return unitId;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getNetwork() {
        return network;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof AdUnitKey) {
            AdUnitKey key = (AdUnitKey) o;
            // TextUtils.equals treats two null unit ids as equal.
            return network == key.network && format == key.format && TextUtils.equals(unitId,key.unitId);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Joins unitId, network and format, with StringDecoder values between them, into one
        // string and hashes it; a null unitId becomes the text null, in line with equals.
        return (unitId + StringDecoder.decode("") + network + StringDecoder.decode("") + format).hashCode();
    }


    @Override
    public String toString() {
        // Starts with hashCode so log output carries the same identity value that hashing uses.
        return  hashCode() + StringDecoder.decode("") + unitId + StringDecoder.decode("") + network
                + StringDecoder.decode("") + format + StringDecoder.decode("");
    }
}
