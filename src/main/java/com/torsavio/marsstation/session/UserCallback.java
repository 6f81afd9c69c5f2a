/*
 * Handles the getUserInfo response by passing the parsed UserData to UserSession.updateUserData,
 * which drops it if no valid user is logged in by then.
 */
package com.torsavio.marsstation.session;

import com.torsavio.marsstation.data.account.UserData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

final class UserCallback implements StringCallback {
    @Override
    public void onValue(String s) {
        Response resp = Response.fromJson(s, UserData.class);
        if (ResponseUtil.isSuccess(resp) && resp.hasData()) {
            UserSession.updateUserData((UserData) resp.data);
        }
    }
}
