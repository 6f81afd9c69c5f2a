package com.torsavio.marsstation.util;

public class PhoneUtil {
    /**
     * A mainland mobile number: 11 digits starting with 1, without spaces or country code.
     */
    public static boolean isPhoneValid(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * True when any char is half of a surrogate pair or an "other symbol" such as ☺ or ❤.
     */
    public static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }
}
