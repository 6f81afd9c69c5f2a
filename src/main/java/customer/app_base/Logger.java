/*
 * Writes output to the console only when the application reports debug mode, while an optional
 * listener gets every message regardless of that mode.
 */
package customer.app_base;

import android.util.Log;

/**
 * debug日志工具类，日志只在debug模式下输出到控制台
 */
public class Logger {

    public static void debug(String tag, String msg) {
        if (BaseApplication.getInstance().isDebug()) {
            Log.d(tag, msg);
        }
        if (listener != null) {
            StringBuilder builder = new StringBuilder();
            // Listener text: debug("Net", "ok") gives "debug: Net : ok".
            builder.append("debug: ").append(tag).append(" : ").append(msg);
            listener.onLog(builder.toString());
        }
    }

    public static void print(String tag, String msg) {
        StringBuilder builder = new StringBuilder();
        builder.append(tag).append(" : ").append(msg);
        if (BaseApplication.getInstance().isDebug()) {
            System.out.println(builder.toString());
        }
        if (listener != null) {
            // Prepended to the same builder, so print("Net", "ok") sends "print :Net : ok".
            builder.insert(0, "print :");
            listener.onLog(builder.toString());
        }
    }


    private static LogListener listener;

    public interface LogListener {
        void onLog(String msg);
    }

}
