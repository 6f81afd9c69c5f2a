/*
 * Adapts the X5 ValueCallback to an onResult hook: the string returned by an evaluated script is
 * passed straight to onResult, whose body here is empty.
 */
package com.torsavio.marsstation.ui.activity;

import com.tencent.smtt.sdk.ValueCallback;

class JsBackCallback implements ValueCallback<String> {
    final WebViewActivity activity;

    JsBackCallback(WebViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String s) {
        onResult(s);
    }

    /**
     * Receives the script result string; nothing is done with it unless a subclass overrides this.
     */
    public void onResult(String result){

    }
}
