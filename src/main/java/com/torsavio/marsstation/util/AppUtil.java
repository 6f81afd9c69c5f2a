/*
 * Two helpers built on the application singletons. One finds the running process's name by
 * matching its pid against the activity manager's process list. The other starts another installed
 * app through its launch intent.
 */
package com.torsavio.marsstation.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.torsavio.marsstation.GlobalApplication;

import customer.app_base.BaseApplication;

public class AppUtil {
    /**
     * Returns null when the activity service is unavailable or when no listed process carries this
     * pid.
     */
    public static String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) GlobalApplication
                .getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static void launchApp(String packageName) {
        try {
            Context context = BaseApplication.getInstance();
            // A null intent means the package is not installed or has no launcher entry, so
            // nothing starts. Any exception from the lookup or the start is swallowed.
            Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (appIntent != null) {
                context.startActivity(appIntent);
            }
        } catch (Exception e) {
        }
    }

}
