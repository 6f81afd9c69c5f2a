/*
 * Handles the startup update check for MainActivity. A successful reply is compared with the
 * installed version code; if the server's number is larger, the tips are joined and the update
 * dialog is shown. A failed reply posts activity.pendingToastTask on the activity handler 3000 ms
 * later.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.AppUtils;
import com.torsavio.marsstation.data.task.DownloadInfoData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

/**
 * Handles the version check in MainActivity; offers the update when the server version is newer,
 * otherwise posts the pending task again after a delay if the request failed.
 */
class MainVersionCheckCallback implements StringCallback {
    final MainActivity activity;

    MainVersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        Response<DownloadInfoData> result = Response.fromJson(value, DownloadInfoData.class);
        if (ResponseUtil.isSuccess(result)) {
            int serverVersion;
            // Only a plain integer version is compared. A dotted string such as "1.2.0" counts as
            // 0, which offers no update against a positive version code.
            if (result.data.version.contains(".")) {
                serverVersion = 0;
            } else {
                serverVersion = Integer.parseInt(result.data.version);
            }
            float currentVersion = Float.valueOf(AppUtils.getVersionCode(activity.context));
            if (serverVersion > currentVersion) {
                String tips = "";
                if (result.data.tips != null && result.data.tips.size() > 0) {
                    for (String tip : result.data.tips) {
                        // Each tip ends with a newline, so ["A","B"] becomes "A\nB\n"; null or
                        // empty tips give an empty string.
                        tips = tips.concat(tip).concat("\n");
                    }
                }
                activity.showUpdateDialog(tips, result.data.dl_url);
            }
        } else {
            activity.getHandler().postDelayed(activity.pendingToastTask, 3000);
        }
    }
}
