/*
 * Handles the reply to saving a nick name or autograph in ModifyNickName. When checkResponse
 * accepts it, the keyboard is hidden, a success toast is shown, the value is stored in UserSession
 * and the activity finishes. Otherwise the server message is shown and the screen stays open.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

/**
 * Stores the saved nick name (mode 0) or autograph locally once the server accepted it.
 */
class NickNameSaveCallback implements StringCallback {
    final ModifyNickName activity;
    final String nickName;
    final String autograph;

    NickNameSaveCallback(ModifyNickName activity, String nickName, String autograph) {
        this.activity = activity;
        this.nickName = nickName;
        this.autograph = autograph;
    }

    @Override
    public void onValue(String value) {
        Response<Object> result = Response.fromJson(value, Object.class);
        if (ResponseUtil.checkResponse(result, activity.context)) {
            activity.hideKeyboard();
            ToastUtils.show(activity.getResources().getString(R.string.my_profile_modify_name_success));
            // Mode 0 stores nickName; every other mode stores autograph and ignores nickName.
            if (activity.mode == 0) {
                UserSession.setNickName(nickName);
            } else {
                UserSession.setAutograph(autograph);
            }
            activity.finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
