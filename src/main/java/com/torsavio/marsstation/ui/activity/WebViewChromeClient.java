/*
 * Chrome client for WebViewActivity. Page titles reach titleText only while the page is alive, and
 * load progress drives the progress bar, which stays visible below 100.
 */
package com.torsavio.marsstation.ui.activity;

import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the page title and the loading progress of WebViewActivity.
 */
class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(final WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // The title is set later through the activity handler, and the destroyed check runs at
        // that moment rather than when the title arrives.
        activity.getHandler().post(() -> {
            if (!activity.isPageDestroyed()) activity.titleText.setText(title);
        });
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        activity.progressBar.setProgress(i);
        activity.progressBar.setVisibility(i < 100 ? View.VISIBLE : View.INVISIBLE);
    }
}
