/*
 * Passes the result of a script evaluated in the X5 web view to onResult, which has an empty body,
 * so the value is dropped unless a subclass overrides it.
 */
package com.torsavio.marsstation.ui.activity;

import com.tencent.smtt.sdk.ValueCallback;

class JsResultCallback implements ValueCallback<String> {

    final WebViewActivity activity;

    JsResultCallback(WebViewActivity activity){
        this.activity = activity;
    }

    /**
     * Reaches the activity through the callback's script field, so that field and its activity
     * must already be set.
     */
    JsResultCallback(UserInfoUpdateCallback userInfoUpdateCallback) {
        this(userInfoUpdateCallback.script.activity);
    }

    @Override
    public void onReceiveValue(String s) {
        onResult(s);
    }

    public void onResult(String result){

    }
}
