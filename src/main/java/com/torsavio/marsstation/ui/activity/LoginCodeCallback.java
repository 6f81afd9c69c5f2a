/*
 * Handles the reply to a verification-code request. Success needs no action. A missing or failed
 * reply re-enables the input row and resets the hint to the send-again text.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.net.Response;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

/**
 * The result of sending the verification code.
 */
class LoginCodeCallback implements StringCallback {
  final LoginActivity activity;

  LoginCodeCallback(LoginActivity loginActivity) {
    activity = loginActivity;
  }

  @Override
  public void onValue(String value) {
    Response<Object> result = Response.fromJson(value, Object.class);
    if (result == null || !result.check()) {
      activity.inputLinear.setEnabled(true);
      activity.inputHint.setText(activity.getResources().getString(R.string.login_code_again));
      // The server message is shown only when the reply parsed; a null result gets no toast.
      if (result != null) {
        ToastUtils.show(result.msg);
      }
    }
  }
}
