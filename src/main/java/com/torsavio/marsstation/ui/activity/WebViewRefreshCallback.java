package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

/**
 * On success marks the state as refreshed and reloads the start page if the web view
 * has not navigated away from it.
 */
class WebViewRefreshCallback implements StringCallback {
    final WebViewActivity activity;

    WebViewRefreshCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        Response<Object> result = Response.fromJson(value, Object.class);
        if (ResponseUtil.isSuccess(result)) {
            UserSession.setInstallHx(1);
            activity.needsReload = true;
            if (activity.webView != null && !activity.webView.canGoBack()) {
                activity.webView.loadUrl(activity.buildUrl());
            }
        }
    }
}
