/*
 * Handles the login reply. A checked result with data plays the rocket animation, records the
 * login in UserSession and hides the keyboard; otherwise the server message is shown if the reply
 * parsed.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.data.account.LoginData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

/**
 * Handles the login result.
 */
class LoginResultCallback implements StringCallback {
  final LoginActivity activity;

  LoginResultCallback(LoginActivity loginActivity) {
    activity = loginActivity;
  }

  @Override
  public void onValue(String value) {
    Response<LoginData> result = Response.fromJson(value, LoginData.class);
    // All three conditions must hold; a passing check with null data falls through to the message
    // branch.
    if (result != null && result.check() && result.data != null) {
      activity.playRocketAnimation();
      UserSession.onLogin(result.data);
      activity.hideKeyboard();
    } else if (result != null) {
      ToastUtils.show(result.msg);
    }
  }
}
