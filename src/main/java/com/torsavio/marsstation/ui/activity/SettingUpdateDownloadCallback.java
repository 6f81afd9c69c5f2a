/*
 * Download callback for the update file started from SettingActivity. It is responsible for
 * releasing the wake lock it is given: onError and onSuccess both release it and dismiss
 * loadingDialog, and only success continues to installApk. Progress reports switch that dialog to
 * a determinate bar from 0 to 100.
 */
package com.torsavio.marsstation.ui.activity;

import android.os.PowerManager;

import customer.app_base.net.FileDownloadCallback;

/**
 * Downloads the update APK for SettingActivity, shows the progress in the update dialog
 * and installs the file when done.
 */
class SettingUpdateDownloadCallback extends FileDownloadCallback {
    final SettingActivity activity;
    final PowerManager.WakeLock wakeLock;

    SettingUpdateDownloadCallback(SettingActivity activity, String fileDirectory, String fileName, PowerManager.WakeLock wakeLock) {
        super(fileDirectory, fileName);
        this.activity = activity;
        this.wakeLock = wakeLock;
    }

    @Override
    public void onError(Exception e) {
        wakeLock.release();
        activity.loadingDialog.dismiss();
    }

    @Override
    public <R> void onSuccess(R response) {
        wakeLock.release();
        activity.loadingDialog.dismiss();
        activity.installApk();
    }

    @Override
    public void onProgress(float value, long total) {
        super.onProgress(value, total);
        activity.loadingDialog.setIndeterminateMode(false);
        activity.loadingDialog.setMaxProgress(100);
        // Converts to a percentage; for example, value 600 with total 2400 gives 25.
        activity.loadingDialog.setCurrentProgress((int) (value * 100 / (float) total));
    }
}
