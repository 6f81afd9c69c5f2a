package com.torsavio.marsstation.util;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * One digest is shared by all calls, so they take turns (requests are signed on several
     * threads at once). digest() resets it after each hash, so the next call starts fresh.
     */
    protected static MessageDigest digest;
    protected static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Util", "MD5Util messagedigest  init failed!", e);
        }
    }

    public static String md5(String text) {
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return md5Bytes(text.getBytes());
    }

    public static synchronized String md5Bytes(byte[] buffer) {
        digest.update(buffer);
        return bytesToHex(digest.digest());
    }

    private static String bytesToHex(byte[] bytes) {
        return bytesToHexRange(bytes, 0, bytes.length);
    }

    private static String bytesToHexRange(byte[] bytes, int start, int len) {
        StringBuffer sb = new StringBuffer(2 * len);
        int end = start + len;
        for (int i = start; i < end; i++) {
            appendHexByte(bytes[i], sb);
        }
        return sb.toString();
    }

    private static void appendHexByte(byte b, StringBuffer sb) {
        // Each byte becomes two lowercase hex chars, so MD5's 16 bytes give 32 chars. Masking
        // before the shift keeps sign bits out: (byte)0xab -> 0xa0 >> 4 = 10 -> 'a'.
        char c0 = HEX_DIGITS[(b & 0xf0) >> 4];
        char c1 = HEX_DIGITS[b & 0xf];
        sb.append(c0);
        sb.append(c1);
    }
}
