/*
 * Receives the X5 engine's pre-init callbacks; only the view-init result is acted on, by logging
 * it.
 */
package com.torsavio.marsstation;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

class X5InitCallback implements QbSdk.PreInitCallback {
    final GlobalApplication application;

    X5InitCallback(GlobalApplication globalApplication) {
        application = globalApplication;
    }

    @Override
    public void onCoreInitFinished() {
    }

    @Override
    public void onViewInitFinished(boolean isSuccess) {
        // Logged at error level under the tag app, whatever the outcome.
        Log.e("app", " onViewInitFinished is " + isSuccess);
    }
}
