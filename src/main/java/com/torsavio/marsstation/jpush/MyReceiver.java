/*
 * Broadcast receiver for JPush intents that branches on the intent action. Registration reads an
 * id and message or notification-received actions do nothing; opening a notification brings the
 * app forward, moving the top activity's task to the front when activities exist but the app is in
 * the background, or launching the package when none exist. Rich-push callbacks, connection
 * changes and any other action are only logged. The whole body sits in one try block with an empty
 * catch, so any exception ends handling without a trace.
 */
package com.torsavio.marsstation.jpush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torsavio.marsstation.AppUtils;
import com.torsavio.marsstation.GlobalApplication;
import com.torsavio.marsstation.util.AppUtil;

import customer.app_base.Logger;

public class MyReceiver extends BroadcastReceiver {
    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // getExtras returns null when the intent has no extras; the registration and rich-push
            // branches read it and would throw into the empty catch.
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

                // If activities exist and the app is already in the foreground, nothing happens;
                // MOVE_TASK_WITH_HOME puts the home screen behind the moved task.
                if (GlobalApplication.hasActivities()) {
                    if (!AppUtils.isAppInForeground()) {
                        ActivityManager activityManager = (ActivityManager) context
                                .getSystemService(Context.ACTIVITY_SERVICE);
                        Activity activity = GlobalApplication.getTopActivity();
                        activityManager.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);

                    }
                }else {
                    AppUtil.launchApp("com.torsavio.marsstation");
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.print("JIGUANG-LANGANG", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.debug("JIGUANG-LANGANG","[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.print("JIGUANG-LANGANG","[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

}
