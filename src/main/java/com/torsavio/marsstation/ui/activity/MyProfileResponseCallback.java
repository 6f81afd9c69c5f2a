/*
 * After the profile update request returns, copies the edited values held on MyProfileActivity
 * into UserSession, but only when checkResponse accepts the reply; otherwise it shows the server
 * message.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

/**
 * Stores the changed profile values locally once the server accepted them.
 */
class MyProfileResponseCallback implements StringCallback {
    final MyProfileActivity activity;

    MyProfileResponseCallback(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        Response<Object> result = Response.fromJson(value, Object.class);
        if (ResponseUtil.checkResponse(result, activity.context)) {
            // Only fields the activity has set are written; a null birthday, region or sex leaves
            // that stored value as it was.
            if (activity.birthday != null) UserSession.setBirthday(activity.birthday);
            if (activity.region != null) UserSession.setArea(activity.region);
            if (activity.sex != null) UserSession.setSex(activity.sex);
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
