/*
 * A single instance, built when the class loads, sits behind the private constructor and is
 * reached through getInstance. Each of the four handlers ignores the Context and writes a labelled
 * debug line under TAG with the JPushMessage's string form.
 */
package com.torsavio.marsstation.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import customer.app_base.Logger;

/**
 * Receives the tag, alias and mobile number results from MyJPushMessageReceiver. Nothing reads
 * them, so each result is only logged.
 */
public class JPushResultDispatcher {
    private static final String TAG = "JPushResultDispatcher";
    private static final JPushResultDispatcher instance = new JPushResultDispatcher();

    private JPushResultDispatcher() {
    }

    public static JPushResultDispatcher getInstance() {
        return instance;
    }

    /**
     * String concatenation prints a null message as the text null instead of throwing.
     */
    public void handleTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.debug(TAG, "tag operator result: " + jPushMessage);
    }

    public void handleCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.debug(TAG, "check tag operator result: " + jPushMessage);
    }

    public void handleAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.debug(TAG, "alias operator result: " + jPushMessage);
    }

    public void handleMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.debug(TAG, "mobile number operator result: " + jPushMessage);
    }
}
