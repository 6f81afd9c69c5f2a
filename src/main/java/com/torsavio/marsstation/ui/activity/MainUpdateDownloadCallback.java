/*
 * Download callback for the update file started from MainActivity. It is responsible for releasing
 * the wake lock it is given: onError and onSuccess both release it and dismiss the update dialog,
 * and only success goes on to installApk. Progress reports switch the dialog to a determinate bar
 * from 0 to 100.
 */
package com.torsavio.marsstation.ui.activity;

import android.os.PowerManager;

import customer.app_base.net.FileDownloadCallback;

/**
 * Downloads the update APK for MainActivity, shows the progress in the update dialog
 * and installs the file when done.
 */
class MainUpdateDownloadCallback extends FileDownloadCallback {
    final MainActivity activity;
    final PowerManager.WakeLock wakeLock;

    MainUpdateDownloadCallback(MainActivity activity, String fileDirectory, String fileName, PowerManager.WakeLock wakeLock) {
        super(fileDirectory, fileName);
        this.activity = activity;
        this.wakeLock = wakeLock;
    }

    @Override
    public void onError(Exception e) {
        wakeLock.release();
        activity.updateDialog.dismiss();
    }

    @Override
    public <R> void onSuccess(R response) {
        wakeLock.release();
        activity.updateDialog.dismiss();
        activity.installApk();
    }

    @Override
    public void onProgress(float value, long total) {
        super.onProgress(value, total);
        activity.updateDialog.setIndeterminateMode(false);
        activity.updateDialog.setMaxProgress(100);
        // Converts to a percentage; for example, value 250 with total 1000 gives 25.
        activity.updateDialog.setCurrentProgress((int) (value * 100 / (float) total));
    }
}
