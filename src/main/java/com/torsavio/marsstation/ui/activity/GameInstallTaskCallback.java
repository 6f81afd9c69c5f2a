/*
 * Parses a response body into a generic Response and, only when ResponseUtil reports success,
 * calls UserSession.setInstallHx(1).
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

class GameInstallTaskCallback implements StringCallback {
    final MainActivity activity;
    GameInstallTaskCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onValue(String responseBody) {
        // Object.class serves as the data type because only the success check is read.
        Response<Object> resp = Response.fromJson(responseBody,Object.class);
        if(ResponseUtil.isSuccess(resp)){
            UserSession.setInstallHx(1);
        }
    }

}
