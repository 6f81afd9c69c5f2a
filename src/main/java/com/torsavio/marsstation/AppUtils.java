/*
 * Static helpers that query the application's package manager and activity manager. They report
 * the version name and code, whether the app is in the foreground, manifest meta-data values, and
 * whether a given package is installed.
 */
package com.torsavio.marsstation;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import customer.app_base.BaseApplication;
import customer.app_base.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * AppUtil
 */
public class AppUtils {

    /**
     * 获得应用程序版本名称
     */
    public static String getVersionName() {
        // Any exception, a missing package manager or a version name rejected by
        // EmptyUtils.hasContent falls back to "1.0.0".
        try {
            PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
                if (packageInfo != null && EmptyUtils.hasContent(packageInfo.versionName)) {
                    return packageInfo.versionName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isAppInForeground() {
        String currentPackageName = GlobalApplication.getInstance()
                .getPackageName();
        ActivityManager am = (ActivityManager) GlobalApplication
                .getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();
        // A null process list counts as the app not being in the foreground.
        if (appProcesses == null) {
            return false;
        }
        // Asks for at most one task, the top one, whose top activity must also belong to this
        // package.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // All three conditions must hold for the same process: its name equals the package
            // name, its importance is foreground and the task list is non-empty.
            if (appProcess.processName.equals(currentPackageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && taskList.size() > 0) {
                if (currentPackageName.equals(taskList.get(0).topActivity.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getMetaData(String key) {
        // A null or empty key returns null without querying the package manager.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String value = null;
        try {
            PackageManager packageManager = GlobalApplication.getInstance().getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(GlobalApplication.getInstance().getPackageName(),
                                PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // Stays null when the key is absent from the manifest meta-data.
                    value = applicationInfo.metaData.getString(key);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 通过packageName来判断app是否安装，true代表已安装，false代表未安装
     */
    public static boolean isPackageInstalled(String packageName) {
        // Collects the name of every installed package, then checks for an exact match, so the
        // result is false for any name not in the list.
        PackageManager pm = GlobalApplication.getInstance().getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }
}
