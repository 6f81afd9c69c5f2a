/*
 * Input filter that caps text length by width, counting each CJK character as two and every other
 * character as one.
 */
package com.torsavio.marsstation.util;

import android.text.InputFilter;
import android.text.Spanned;

public class TextFilters {

    /** Limits input length, counting CJK characters as two. */
    public static class CjkLengthFilter implements InputFilter {
        private final int maxLength;

        public CjkLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int sStart = Math.max(0, start);
            int sEnd = Math.min(end, source.length());
            int dStart = Math.max(0, dstart);
            int dEnd = Math.min(dend, dest.length());
            int destLength = countCharWidth(dest, 0, dest.length());
            int destReplaceLen = countCharWidth(dest, dStart, dEnd);
            // keep is the width still free once the replaced span is taken out of the current
            // text. For maxLength 10 with dest "abcd" and nothing replaced, keep is 6.
            int keep = maxLength - (destLength - destReplaceLen);
            // Returning an empty string rejects the whole insertion.
            if (keep <= 0) {
                return "";
            } else if (keep < countCharWidth(source, sStart, sEnd)) {
                // Keeps keep / 2 characters from the start of source. Pasting four CJK characters
                // (width 8) in the example above keeps three of them, which is width 6.
                return source.subSequence(0, keep / 2);
            }
            // Returning source accepts the insertion unchanged.
            return source;
        }

        /**
         * Measures the width of text from start up to end, with ChineseCharUtil deciding which
         * characters count as two.
         */
        private static int countCharWidth(CharSequence text, int start, int end) {
            int width = 0;
            for (int i = start; i < end; i++) {
                if (ChineseCharUtil.isChineseChar(text.charAt(i))) {
                    width += 2;
                } else {
                    width++;
                }
            }
            return width;
        }
    }
}
