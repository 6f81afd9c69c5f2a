/*
 * Runs once the logout request returns a body and does not inspect that body. It clears
 * UserSession, calls GlobalApplication.finishAllActivities, and then starts the login route with
 * the settings activity's context.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.GlobalApplication;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.session.UserSession;

import customer.app_base.net.StringCallback;

class LogoutCallback implements StringCallback {

    final SettingActivity activity;

    LogoutCallback(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onValue(String responseBody) {
        UserSession.logout();
        GlobalApplication.finishAllActivities();
        // The route starts after the activities have been finished, so only the login screen is
        // opened afterwards.
        Services.router.toLogin().start(activity.context);
    }
}
