package com.torsavio.marsstation.util;

public class ChineseCharUtil {
    /**
     * Tests a single UTF-16 char, so characters outside the BMP, stored as surrogate pairs, never
     * match.
     */
    public static boolean isChineseChar(char c) {
        return c >= 0x4e00 && c <= 0x9fa5 //cjk unified ideographs
                || c >= 0x2e80 && c <= 0xa4cf //cjk radicals through yi radicals
                || c >= 0xf900 && c <= 0xfaff //cjk compatibility ideographs
                || c >= 0xfe30 && c <= 0xfe4f; //cjk compatibility forms
    }
}
