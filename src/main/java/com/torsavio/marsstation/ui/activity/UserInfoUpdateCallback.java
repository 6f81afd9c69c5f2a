/*
 * Handles the user info reply for the web bridge. If the page is alive and the reply succeeded
 * with data, the data is stored in UserSession and the page's marsstation_onUpdateUserInfo
 * JavaScript function is called.
 */
package com.torsavio.marsstation.ui.activity;

import android.os.Build;

import com.torsavio.marsstation.data.account.UserData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

/**
 * Handles the user info response and stores the updated user data.
 */
class UserInfoUpdateCallback implements StringCallback {
  final WebViewActivity.JsBridge script;

  UserInfoUpdateCallback(WebViewActivity.JsBridge jsBridge) {
    script = jsBridge;
  }

  @Override
  public void onValue(String value) {
    if (script.activity.isPageDestroyed()) {
      return;
    }
    Response<UserData> result = Response.fromJson(value, UserData.class);
    if (ResponseUtil.isSuccess(result) && result.hasData()) {
      UserSession.updateUserData(result.data);
      /*
       * Tell the web page that the user's information has been updated.
       */
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        // On versions before JELLY_BEAN_MR2, the function is run by loading a javascript: address.
        script.activity.webView.loadUrl("javascript:marsstation_onUpdateUserInfo()");
      } else {
        // On other versions, evaluateJavascript runs the function, and the JsResultCallback
        // wrapping this callback receives its result.
        script.activity.webView.evaluateJavascript("javascript:marsstation_onUpdateUserInfo()",
            new JsResultCallback(this));
      }
    }
  }
}
