/*
 * Turns a byte count into short text, switching at GB, MB and KB boundaries in steps of 1024, and
 * picks the format by range and, for MB and KB, by whether the scaled value is above 100.
 */
package com.it.hisk.bi.boost.appmanager;

import com.it.hisk.bi.boost.mnai.StringDecoder;

public class SizeFormatter {
    /**
     * Example: 5,242,880 bytes ≥ 1,048,576 gives 5.0 MB with the ≤100 format, and 157,286,400
     * gives 150.0 with the other MB format. Exactly 100.0 uses the ≤100 format. Values below 1024,
     * negatives included, format the raw long.
     */
    public static String formatSize(long bytes) {
        long mb = 1024L * 1024L;
        long gb = mb * 1024L;
        String result = null;

        if (bytes >= gb) {
            result = String.format(StringDecoder.decode(""), ((float) bytes / gb));
        } else if (bytes >= mb) {
            float value = (float) bytes / mb;
            result = String.format(value > 100.0F ? StringDecoder.decode("") : StringDecoder.decode(""), value);
        } else if (bytes >= 1024L) {
            float value = (float) bytes / 1024L;
            result = String.format(value > 100.0F ? StringDecoder.decode("") : StringDecoder.decode(""), value);
        } else {
            result = String.format(StringDecoder.decode(""), bytes);
        }

        return result;
    }
}
