/*
 * Hosts an X5 WebView that loads the URL from the "web_view_url" extra. For a logged-in user,
 * openid, token and the encoded nickname are appended unless the URL contains the guess page URL.
 * On ordinary pages, back steps through web history. On the guess page, back is handed to the
 * page's marsstation_onBack script once the page has called ready on the JsBridge exposed as
 * "AndroidWebView". The bridge also serves user info, confirms leaving and refetches user info.
 * releaseResources detaches and destroys the view.
 */
package com.torsavio.marsstation.ui.activity;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsavio.marsstation.AppUtils;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.data.FragmentGuessH5Data;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.ui.base.BaseJavaScript;
import com.torsavio.marsstation.util.StorageUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import customer.app_base.view.BindView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@BindView(R.layout.activity_webveiw)
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_web_view_parent_layout)
    FrameLayout container;
    @BindView(R.id.activity_web_view_back_image)
    View backImage;
    @BindView(R.id.activity_web_view_title_text)
    TextView titleText;
    @BindView(R.id.activity_web_view_loading_progress_bar)
    ProgressBar progressBar;
    /**
     * Created in initWebView and set back to null by releaseResources; the back handling for
     * ordinary pages checks it for null.
     */
    WebView webView = null;
    /**
     * When true, the next back step reloads buildUrl() right after goBack and then clears the
     * flag.
     */
    boolean needsReload = false;
    /**
     * Created in initWebView; back handling on the guess page reads isReady on it, so it must
     * exist before any back press.
     */
    private JsBridge jsBridge;

    @Override
    protected String getPageName() {
        return "WebViewActivity";
    }
    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.activity_web_view_title_bar_bg_color);
    }
    @Override
    protected boolean isFullScreen() {
        return false;
    }
    @Override
    protected boolean loadData() {
        return true;
    }
    @Override
    protected void releaseResources() {
        if (webView != null) {
            // The view is removed from the layout and its clients are cleared before destroy.
            // Setting the field to null afterwards makes later null checks skip the view.
            container.removeView(webView);
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void initViews() {
        initHandler();
        bindBackClick();
        initWebView();
    }

    @Override
    public void onClick(View view) {
        if (view == backImage) {
            // buildUrl returns a guess-page URL unchanged, so this contains check tells the guess
            // page apart from every other page.
            if (!buildUrl().contains(UrlsCache.getGuess())) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    // Right after goBack, the start URL is loaded again, rebuilt with the current
                    // session values.
                    if (needsReload) {
                        webView.loadUrl(buildUrl());
                        needsReload = false;
                    }
                } else {
                    finish();
                }
            } else if (!jsBridge.isReady()) {
                // If the page never called ready, there is no script to ask, so the screen closes.
                finish();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Below JELLY_BEAN_MR2 the script runs as a javascript: URL and no result comes
                // back.
                webView.loadUrl("javascript:marsstation_onBack()");
            } else {
                // On newer versions, evaluateJavascript passes the script's result to
                // JsResultCallback, whose onResult is empty.
                webView.evaluateJavascript("javascript:marsstation_onBack()", new JsResultCallback(this));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!buildUrl().contains(UrlsCache.getGuess())) {
                if (webView != null) {
                    // On an ordinary page with no history, control falls through to
                    // super.onKeyDown, which keeps the default back behaviour.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        if (needsReload) {
                            webView.loadUrl(buildUrl());
                            needsReload = false;
                        }
                        return true;
                    }
                }
            }
            else {
                if (jsBridge.isReady()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        webView.loadUrl("javascript:marsstation_onBack()");
                    } else {
                        webView.evaluateJavascript("javascript:marsstation_onBack()",new JsBackCallback(this));
                    }
                    // Returning true consumes the key, so the page script decides what back does.
                    return true;
                }
                else{
                    // super.onKeyDown is still called after finish, because control falls through
                    // to the return below.
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    private void bindBackClick() {
        backImage.setOnClickListener(this);
    }
    protected void initWebView() {
        jsBridge = new JsBridge();
        jsBridge.isReady();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView = new WebView(getApplicationContext());
        container.addView(
                webView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.setWebViewClient(new WebViewNavigationClient(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCachePath(StorageUtil.getWebviewDir());

        // File access is allowed, but file URLs may neither read other files nor make cross-origin
        // requests.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Page scripts reach JsBridge under the name AndroidWebView.
        webView.addJavascriptInterface(jsBridge, "AndroidWebView");

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The X5 extension can be null, so it is checked before use.
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
        String url = buildUrl();
        webView.loadUrl(url);
    }
    final String buildUrl() {
        String url = getIntent().getStringExtra("web_view_url");
        if (TextUtils.isEmpty(url)) {
            return "about:blank";
        } else if (url.contains(UrlsCache.getGuess())||!UserSession.isLoggedIn()) {
            return url;
        } else {
            String openid = UserSession.getOpenid();
            String token = UserSession.getToken();
            String name = UserSession.getNickName();
            try {
                name = URLEncoder.encode(name,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // if it did, the raw name would be used.
                e.printStackTrace();
            }
            return String.format("%s?openid=%s&token=%s&userName=%s", url, openid, token, name);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a switch to landscape triggers the search, and it walks the whole root view of the
        // window.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (webView != null) {
                if (webView.getX5WebViewExtension() != null) {
                    ViewGroup decorView = (ViewGroup) container.getRootView();
                    hideBrandBar(decorView);
                }
            }
        }
    }
    // Hides the browser brand bar that X5 shows in landscape and blocks its input
    private void hideBrandBar(ViewGroup decorView) {
        if (decorView == null) {
            return;
        }
        // Depth-first walk: each child ViewGroup is searched recursively, and plain views are
        // tested as a possible brand bar.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (child instanceof ViewGroup) {
                hideBrandBar((ViewGroup) child);
            } else {
                // The match has to be a TextView at index 1 inside a LinearLayout. Its text must
                // be empty or start with the install prompt; any other text is skipped.
                if (i == 1 && child instanceof TextView && decorView instanceof LinearLayout) {
                    TextView brandBarView = (TextView) child;
                    String text = brandBarView.getText().toString();
                    if (!TextUtils.isEmpty(text) && !text.startsWith("安装QQ浏览器")) {
                        continue;
                    }
                    View controlView = (View) decorView.getParent();
                    if (controlView != null && controlView instanceof LinearLayout) {
                        brandBarView.setVisibility(View.INVISIBLE);
                        // Both listeners return true, so the parent LinearLayout swallows every
                        // touch and key event.
                        controlView.setOnTouchListener((v, event) -> true);
                        controlView.setOnKeyListener((v, keyCode, event) -> true);
                    }
                    // After a match, the scan of this group's siblings stops.
                    break;
                }
            }
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when this screen shows the acceleration URL and UserSession.getInstallHx() is
        // 0.
        if (TextUtils.equals(getIntent().getStringExtra("web_view_url"), UrlsCache.getAcceleration())){
            if(UserSession.getInstallHx() == 0)
                checkHxInstall();
        }
    }
    private void checkHxInstall(){
        if(AppUtils.isPackageInstalled("com.linekong.mars24")){
            // The task is reported only when the package is installed, and the reply goes to
            // WebViewRefreshCallback.
            disposable = api.doTask("hx_install", "com.linekong.mars24",new WebViewRefreshCallback(this));
        }
    }

    class JsBridge extends BaseJavaScript {
        final WebViewActivity activity = WebViewActivity.this;
        /**
         * volatile because ready() sets the flag on a bridge thread while the back handling reads
         * it on the main thread.
         */
        private volatile boolean isReady = false;
        public boolean isReady() {
            return isReady;
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Builds FragmentGuessH5Data from openid, token, avatar, nickname and blues amount,
            // and returns it to the page as a Gson JSON string.
            FragmentGuessH5Data data = new FragmentGuessH5Data(UserSession.getOpenid(),UserSession.getToken(),UserSession.getAvatar(),UserSession.getNickName(),UserSession.getBluesAmount());
            return new Gson().toJson(data);
        }
        @JavascriptInterface
        public void ready(){
            // From this point on, back presses on the guess page go to marsstation_onBack instead
            // of closing the screen.
            isReady = true;
        }
        @JavascriptInterface
        public void back() {
            // Bridge calls come on a background thread; the dialog is built on the main thread.
            runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this.context);
                builder.setMessage("确定返回吗？")
                        .setPositiveButton("确定", new WebViewExitClickListener(this))
                        .setNegativeButton("取消", new DialogDismissListener(this));
                builder.create().show();
            });
        }
        @JavascriptInterface
        public void updateUserInfo(){
            // Earlier requests are passed to disposeRequests before disposable is replaced; both
            // steps run on the bridge thread.
            WebViewActivity.this.disposeRequests();
            WebViewActivity.this.disposable = Services.api.getUserInfo(new UserInfoUpdateCallback(this));
        }
    }
}
