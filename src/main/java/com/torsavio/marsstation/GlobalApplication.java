/*
 * Application class that initializes crash reporting, leak detection, the X5 web engine,
 * analytics, the user session, caches, sounds and push, but only in the main process. It also
 * keeps a static list of live activities, which addActivity and removeActivity maintain.
 * getTopActivity, getMainActivity, finishAllActivities and exitApp read from that list.
 */
package com.torsavio.marsstation;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.Configuration;
import com.google.gson.Gson;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.session.SoundPlayer;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.util.AppUtil;
import com.torsavio.marsstation.util.CrashHandler;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import customer.app_base.BaseApplication;
import customer.app_base.Logger;

import java.util.LinkedList;

public class GlobalApplication extends BaseApplication {
    /**
     * Kept in the order activities are added, so the last element is treated as the top activity.
     */
    static final LinkedList<Activity> activities = new LinkedList<>();
    /**
     * Stays null until onCreate installs it in the main process.
     */
    private static RefWatcher refWatcher;

    /**
     * 获取refWatcher用来进行内存泄露的检测
     *
     * @return RefWatcher
     */
    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that classes from secondary dex files can be loaded by the
        // time onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = AppUtil.getCurrentProcessName();
        // A process name containing ':' marks a secondary process, and it skips all the
        // initialization below.
        if (processName != null && processName.contains(":")) {
            return;
        }

        // Every step shares one try block, so an exception in any step skips all the steps after
        // it and only logs the message.
        try {
            refWatcher = LeakCanary.install(this);
            // 异常处理，不需要处理时注释掉这两句即可！
            CrashHandler.install(this);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

            //初始化x5sdk
            QbSdk.PreInitCallback preInitCallback = new X5InitCallback(this);
            QbSdk.initX5Environment(getApplicationContext(), preInitCallback);

            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
            UserSession.reload();
            UrlsCache.loadCached();
            SoundPlayer.loadSounds(this);

            //JPush 调试阶段：开启调试模式有助于集成调试
            JPushInterface.setDebugMode(false);
            //初始化 JPush
            JPushInterface.init(this);
        } catch (Exception e) {
            Logger.print("GlobalApplication", "exception = " + e.getMessage());
        }
    }

    @Override
    public Gson getGson() {
        return Services.dateGson;
    }

    @Override
    public Configuration getDbConfiguration() {
        // Uses a database named marsstationdata at schema version 1.
        return new Configuration.Builder(this).setDatabaseName("marsstationdata").setDatabaseVersion(1).create();
    }

    /**
     * 在每个Activity被创建时增加至activities集合中
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 在每个Activity被销毁时从activities集合中移除掉
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 返回最顶部Activity
     */
    public static Activity getTopActivity() {
        // getLast throws NoSuchElementException when the list is empty, so callers should check
        // hasActivities first.
        return activities.getLast();
    }

    public static boolean hasActivities() {
        return !activities.isEmpty();
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {
        // 结束所有Activity
        finishAllActivities();
        // 结束进程
        android.os.Process.killProcess(android.os.Process.myPid());
        // Runs only if killProcess has not already ended the process.
        System.exit(0);
    }

    /**
     * 结束所有Activity
     */
    public static void finishAllActivities() {
        // An exception stops finishing the remaining activities, but the list is still cleared
        // afterwards.
        try {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activities.clear();
    }

    public static MainActivity getMainActivity() {
        // Returns the earliest added MainActivity, or null if none is tracked.
        for (Activity activity : activities) {
            if (activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
        }
        return null;
    }

}
