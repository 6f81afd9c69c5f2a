/*
 * Handles the manual update check in SettingActivity. A successful reply is compared with the
 * installed version code: a larger server number shows the update dialog with the joined tips, and
 * anything else shows the up-to-date toast. A failed reply does nothing.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.AppUtils;
import com.torsavio.marsstation.data.task.DownloadInfoData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

/**
 * Handles the manual version check in SettingActivity; offers the update when the
 * server version is newer, otherwise tells that the app is up to date.
 */
class SettingVersionCheckCallback implements StringCallback {
    final SettingActivity activity;

    SettingVersionCheckCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        Response<DownloadInfoData> result = Response.fromJson(value, DownloadInfoData.class);
        if (ResponseUtil.isSuccess(result)) {
            int serverVersion;
            // Only a plain integer version is compared. A dotted string such as "2.0" counts as 0
            // and therefore reaches the up-to-date toast for any positive version code.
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
                        // Each tip ends with a newline, so ["A","B"] becomes "A\nB\n".
                        tips = tips.concat(tip).concat("\n");
                    }
                }
                activity.showUpdateDialog(tips, result.data.dl_url);
            } else {
                ToastUtils.show("当前已是最新版本");
            }
        }
    }
}
