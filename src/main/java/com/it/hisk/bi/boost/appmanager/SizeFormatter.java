package com.it.hisk.bi.boost.appmanager;

import com.it.hisk.bi.boost.mnai.StringDecoder;

public class SizeFormatter {
    public static String formatSize(long paramLong) {
        long size = 1024L * 1024L;
        long g = size * 1024L;
        String result = null;

        if (paramLong >= g) {
            result = String.format(StringDecoder.decode(""), ((float) paramLong / (float) g));
        } else if (paramLong >= size) {
            float i = (float) paramLong / size;
            result = String.format(i > 100.0F ? StringDecoder.decode("") : StringDecoder.decode(""), i);
        } else if (paramLong >= 1024L) {
            float i = (float) paramLong / 1024L;
            result = String.format(i > 100.0F ? StringDecoder.decode("") : StringDecoder.decode(""), i);
        } else {
            result = String.format(StringDecoder.decode(""), paramLong);
        }

        return result;
    }
}
