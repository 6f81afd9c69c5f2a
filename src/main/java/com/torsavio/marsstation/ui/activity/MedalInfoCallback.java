/*
 * Parses the medal list for the main screen, stores resp.data in activity.medalList, and schedules
 * activity.refreshContent on the activity's handler. A refresh is posted at once; otherwise it is
 * posted with a 2000 ms delay.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.data.account.MedalInfoData;
import com.torsavio.marsstation.net.ListResponse;

import customer.app_base.net.StringCallback;

class MedalInfoCallback implements StringCallback {

    final MainActivity activity;
    final boolean refresh;

    MedalInfoCallback(MainActivity activity, boolean refresh){
        this.activity = activity;
        this.refresh = refresh;
    }
    @Override
    public void onValue(String responseBody) {
        ListResponse<MedalInfoData> resp = ListResponse.fromJson(responseBody,MedalInfoData.class);
        activity.medalList = resp.data;
        // The lambda captures this callback's refresh flag. The same runnable is also kept in
        // pendingToastTask.
        activity.pendingToastTask = () -> activity.refreshContent(refresh);
        if(refresh)
            activity.getHandler().post(activity.pendingToastTask);
        else
            activity.getHandler().postDelayed(activity.pendingToastTask,2000);
    }
}
