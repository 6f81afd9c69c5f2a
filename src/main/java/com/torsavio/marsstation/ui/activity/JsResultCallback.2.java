package com.torsavio.marsstation.ui.activity;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * Receives the script result from evaluateJavascript; onStringResult does nothing with it.
 */
class JsResultCallback implements ValueCallback {
  final UserInfoUpdateCallback owner;

  JsResultCallback(UserInfoUpdateCallback userInfoUpdateCallback) {
    owner = userInfoUpdateCallback;
  }

  @Override
  public void onReceiveValue(Object value) {
    onStringResult((String) value);
  }

  public void onStringResult(String value) {

  }
}
