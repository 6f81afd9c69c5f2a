/*
 * Handles the user-info reply for the main screen. Nothing happens on a destroyed page. Only a
 * successful reply that has data updates UserSession, shows the accelerate toast and resets
 * appStartTime to now. After that, whichever of the exploration and station fragments exist are
 * refreshed, even when the reply failed.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.data.account.UserData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

class UserInfoCallback implements StringCallback {

    final MainActivity activity;

    UserInfoCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onValue(String responseBody) {
        // This check comes before parsing so that nothing touches a destroyed activity or its
        // fragments.
        if(activity.isPageDestroyed()){
            return;
        }
        Response<UserData> resp = Response.fromJson(responseBody, UserData.class);

        if(ResponseUtil.isSuccess(resp) && resp.hasData()){
            UserSession.updateUserData(resp.data);
            activity.showAccelerateToast();
            activity.appStartTime = System.currentTimeMillis();
        }
        // Each fragment is null-checked because it may not have been created yet.
        if(activity.explorationFragment != null)
            activity.explorationFragment.refreshData();
        if(activity.stationFragment != null)
            activity.stationFragment.refreshContent();
    }
}
