package com.it.hisk.bi.boost.ads.ksanavsal.base;

import android.text.TextUtils;

import com.it.hisk.bi.boost.mnai.StringDecoder;

public class AdUnitKey {
    String unitId;
    int type;
    int index;

    public String getUnitId() {
        return unitId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getType() {
        return type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof AdUnitKey) {
            AdUnitKey key = (AdUnitKey) o;
            return type == key.type && index == key.index && TextUtils.equals(unitId,key.unitId);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return (unitId + StringDecoder.decode("") + type + StringDecoder.decode("") + index).hashCode();
    }


    @Override
    public String toString() {
        return  hashCode() + StringDecoder.decode("") + unitId + StringDecoder.decode("") + type
                + StringDecoder.decode("") + index + StringDecoder.decode("");
    }
}
