/*
 * Decides how WebViewActivity follows links. When getX5WebViewExtension returns non-null, or the
 * URL is null, the web view handles the load itself. URLs with one of six listed schemes go to an
 * ACTION_VIEW intent, and every other URL is loaded into this web view explicitly.
 */
package com.torsavio.marsstation.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Opens app schemes in external apps and loads all other URLs in the web view.
 */
class WebViewNavigationClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewNavigationClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (webView.getX5WebViewExtension() != null) return false;
        if (url == null) return false;
        try {
            if (url.startsWith("weixin://")
                    || url.startsWith("alipays://")
                    || url.startsWith("mailto:")
                    || url.startsWith("tel:")
                    || url.startsWith("dianping://")
                    || url.startsWith("tmast://")) {
                //用于处理scheme协议
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // startActivity throws when no app accepts the intent; the catch still returns
                // true, so the web view never tries to load the scheme itself.
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // Hides the progress bar when a page finishes, even if progress never reported 100.
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
