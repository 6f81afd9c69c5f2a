/*
 * Chooses the backend base URL, either from a system property or from the static contextMode.
 */
package com.torsavio.marsstation;

public class AppConfig {
    /**
     * 网络模式
     */
    public enum ContextMode {
        TEST(0),
        ONLINE(1);

        private int code = 0;

        private ContextMode(int code) {
            this.code = code;
        }

        /**
         * Overloads the enum's name-based valueOf with a code lookup, and any unknown code maps to
         * ONLINE. Example: valueOf(5) returns ONLINE.
         */
        public static ContextMode valueOf(int code) {
            switch (code) {
                case 0:
                    return TEST;
                case 1:
                    return ONLINE;
                default:
                    return ONLINE;
            }
        }


        public int value() {
            return this.code;
        }
    }

    /**
     * Public and mutable, so changing it affects every later getBaseUrl call.
     */
    public static ContextMode contextMode = ContextMode.ONLINE;


    private static String baseUrl;

    public static String getBaseUrl() {
        // A set system property marsstation.baseUrl wins over contextMode.
        if (System.getProperty("marsstation.baseUrl") != null) {
            return System.getProperty("marsstation.baseUrl");
        }
        switch (contextMode) {
            case ONLINE:
                baseUrl = "https://api.app-backend.example";
                break;
            case TEST:
                baseUrl = "http://192.168.252.51:8033";
                break;
            default:
                // No other case exists, so baseUrl is always set by one of the branches above.
                break;
        }
        return baseUrl;
    }


}
