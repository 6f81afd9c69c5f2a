/*
 * Replaces the process-wide uncaught exception handler while remembering the one it displaces. On
 * a crash it logs the throwable with the thread name and exits the app.
 */
package com.torsavio.marsstation.util;

import android.content.Context;
import android.util.Log;

import com.torsavio.marsstation.GlobalApplication;

import customer.app_base.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * The handler is installed as a side effect of construction. Only install constructs it, and
     * only while defaultHandler is still null.
     */
    private CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static void install(Context context) {
        if (defaultHandler == null) {
            new CrashHandler();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (shouldHandle(throwable)) {
            Log.e("CrashHandler", "uncaught exception in " + thread.getName(), throwable);
            GlobalApplication application = (GlobalApplication) GlobalApplication.getInstance();
            application.exitApp();
        } else {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Answers true on every path, null included, so each uncaught exception goes to the logging
     * and exit branch.
     */
    private boolean shouldHandle(Throwable throwable) {
        if (throwable == null) {
            Logger.debug("CrashHandler", "no crash ?");
            return true;
        }
        return true;
    }
}
