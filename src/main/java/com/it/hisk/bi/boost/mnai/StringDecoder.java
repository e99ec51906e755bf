/*
 * Decodes an encoded string into plain text for the keys and log tags used elsewhere; any failure
 * during decoding is swallowed and null is returned.
 */
package com.it.hisk.bi.boost.mnai;

import com.it.hisk.bi.boost.ads.ksanavsal.config.Crypto;

public class StringDecoder {

    // Base64-decodes the input, then XORs every character with 0x10.
    public static final String decode(String encoded) {
        String result = null;
        try {
            String decoded = new String(Crypto.Base64Decoder.decode(encoded));
            // Each char is cut down to one byte after the XOR, so characters above 0xFF lose their
            // high bits.
            byte[] raw = new byte[decoded.length()];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = (byte) (decoded.charAt(i) ^ 16);
            }
            result = new String(raw);
        } catch (Exception e) {
        }
        return result;
    }
}
