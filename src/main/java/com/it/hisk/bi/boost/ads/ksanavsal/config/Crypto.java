/*
 * Decrypts Base64 text with Triple DES, using an IV and a charset that are decoded once when the
 * class loads, and carries its own small Base64 decoder as a nested class. decrypt builds a DESede
 * key from the key string's bytes, turns the data into bytes through Base64Decoder.decode, runs
 * the cipher and builds a String from the plain bytes. Base64Decoder reads four-character groups,
 * skips whitespace between them and stops at the first padded group.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.it.hisk.bi.boost.mnai.StringDecoder;

public class Crypto {
    private static final String iv = StringDecoder.decode("");
    private static final String charset = StringDecoder.decode("");

    public static String decrypt(final String key, final String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key bytes come from the platform default charset, and DESedeKeySpec throws
        // InvalidKeyException when fewer than 24 bytes are given.
        final DESedeKeySpec keySpec = new DESedeKeySpec(key.getBytes());
        final SecretKey secretKey = SecretKeyFactory.getInstance(StringDecoder.decode("")).generateSecret(keySpec);
        final Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes()));
        // Malformed Base64 surfaces as a RuntimeException from the decoder, not as one of the
        // checked exceptions this method declares.
        final byte[] decrypted = cipher.doFinal(Base64Decoder.decode(data));
        return new String(decrypted, charset);
    }

    public static class Base64Decoder {
        private static final char[] alphabet;

        static {
            alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
        }

        /**
         * Maps one Base64 character to its 6-bit value: 'A'–'Z' give 0–25, 'a'–'z' give 26–51,
         * '0'–'9' give 52–61, '+' gives 62 and '/' gives 63. For example, 'c' gives 2 + 26 = 28.
         * '=' counts as 0 so padding can sit inside a group, and any other character throws a
         * RuntimeException that carries it.
         */
        private static int decodeSextet(final char c) {
            int value;
            if (c >= 'A' && c <= 'Z') {
                value = c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                value = c - 'a' + 26;
            } else if (c >= '0' && c <= '9') {
                value = c - '0' + 26 + 26;
            } else {
                switch (c) {
                    case '+': {
                        value = 62;
                        break;
                    }
                    case '/': {
                        value = 63;
                        break;
                    }
                    case '=': {
                        value = 0;
                        break;
                    }
                    default: {
                        throw new RuntimeException(StringDecoder.decode("") + c);
                    }
                }
            }
            return value;
        }

        /**
         * Whitespace is skipped only before a group, not inside one. A group cut short by the end
         * of the text indexes past the length and throws StringIndexOutOfBoundsException.
         */
        private static void decodeTo(final String text, final OutputStream outputStream) throws IOException {
            final int length = text.length();
            int index = 0;
            int group;
            while (true) {
                // skip whitespace and control characters between groups
                while (true) {
                    if (index >= length || text.charAt(index) > ' ') {
                        break;
                    }
                    ++index;
                }
                if (index == length) {
                    return;
                }
                // For example, "TWFu" gives 19<<18 + 22<<12 + 5<<6 + 46 = 5071214, which is
                // 0x4D616E. The three writes below then emit 0x4D, 0x61 and 0x6E.
                group = (decodeSextet(text.charAt(index)) << 18) + (decodeSextet(text.charAt(index + 1)) << 12) + (decodeSextet(text.charAt(index + 2)) << 6) + decodeSextet(text.charAt(index + 3));
                outputStream.write(group >> 16 & 0xFF);
                // '=' in the third place means the group held one byte, so decoding ends here and
                // anything after it is ignored.
                if (text.charAt(index + 2) == '=') {
                    return;
                }
                outputStream.write(group >> 8 & 0xFF);
                // '=' in the fourth place means the group held two bytes.
                if (text.charAt(index + 3) == '=') {
                    return;
                }
                outputStream.write(group & 0xFF);
                index += 4;
            }
        }

        public static byte[] decode(final String s) {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                decodeTo(s, byteArrayOutputStream);
            } catch (IOException ex) {
                // Writes to a ByteArrayOutputStream do not throw IOException, so this branch only
                // meets the checked signature of decodeTo.
                throw new RuntimeException();
            }
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            try {
                // Closing a ByteArrayOutputStream has no effect, and byteArray was already copied
                // out.
                byteArrayOutputStream.close();
            } catch (IOException ex2) {
                System.err.println(StringDecoder.decode("") + ex2.toString());
            }
            return byteArray;
        }
    }
}
