package com.torsavio.marsstation;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static com.torsavio.marsstation.DynamicTest.answer;
import static com.torsavio.marsstation.DynamicTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page, its X5 view standing on Robolectric's WebView, which records what is loaded. */
public class WebViewTest extends AppTest {
    /**
     * The user name as it appears, percent-encoded, in the page URL.
     */
    private static final String NAME = "%E7%81%AB%E6%98%9F%E7%9F%BF%E5%B7%A5"; // 火星矿工

    /**
     * Opened fresh before each test and logged in as the first test user.
     */
    private MainActivity main;

    @Before
    public void openMainLoggedIn() throws Exception {
        // The assertions read URLs from UrlsCache, so the cache must be filled first.
        waitFor(() -> !UrlsCache.getAbout().isEmpty());
        login("13800000001");
        main = openMain();
    }

    /** The platform WebView inside the page's X5 WebView. */
    static WebView browser(Activity page) {
        ViewGroup container = page.findViewById(R.id.activity_web_view_parent_layout);
        // The X5 view is the container's first child, and getView returns the platform WebView
        // beneath it, whose shadow records the page's activity.
        return (WebView) ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView();
    }

    /** The page calls the bridge as its script would: window.AndroidWebView.name(). */
    static Object js(WebView browser, String name) throws Exception {
        // The bridge is the object registered as AndroidWebView; its method is found by name and
        // called with no arguments, as page script would call it.
        Object bridge = shadowOf(browser).getJavascriptInterface("AndroidWebView");
        Method method = bridge.getClass().getMethod(name);
        // setAccessible lets reflection call the method even if the bridge class itself is not
        // public.
        method.setAccessible(true);
        return method.invoke(bridge);
    }

    static void pressBack(Activity page) {
        // Both a down and an up are sent, as with a real press of the key.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void acceleratePageGetsTheSessionShowsTitleAndProgressAndGoesBackThroughHistory() throws Exception {
        main.findViewById(R.id.fragment_exploration_accelerate_text).performClick();
        WebViewActivity page = next(main, WebViewActivity.class);
        WebView browser = browser(page);
        ShadowWebView shadow = shadowOf(browser);
        // The page URL carries openid, token and the encoded name as query parameters.
        String url = UrlsCache.getAcceleration() + "?openid=o_mars_10001&token=" + UserSession.getToken() + "&userName=" + NAME;
        assertEquals(url, shadow.getLastLoadedUrl());

        // Calling the clients directly makes the screen react as if a load had reached 40 and the
        // page had sent a title.
        shadow.getWebChromeClient().onProgressChanged(browser, 40);
        shadow.getWebChromeClient().onReceivedTitle(browser, "加速");
        frames(40);
        ProgressBar progress = page.findViewById(R.id.activity_web_view_loading_progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        assertEquals("加速", ((TextView) page.findViewById(R.id.activity_web_view_title_text)).getText().toString());
        shadow.getWebViewClient().onPageFinished(browser, url);
        // onPageFinished hides the bar with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // tel links, with or without slashes, go to the system as ACTION_VIEW and return true, so
        // the WebView does not load them itself.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(browser, "tel://10086"));
        Intent system = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("tel://10086", system.getDataString());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(browser, "tel:10086"));
        assertEquals("tel:10086", shadowOf(page).getNextStartedActivity().getDataString());
        // Other links, such as the strategy page, load in the same view.
        shadow.getWebViewClient().shouldOverrideUrlLoading(browser, UrlsCache.getStrategy());
        assertEquals(UrlsCache.getStrategy(), shadow.getLastLoadedUrl());

        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory(UrlsCache.getStrategy());
        // With history recorded, the first back goes back inside the page instead of closing; the
        // second back closes the screen.
        pressBack(page);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void guessPageKeepsItsUrlAndItsBridgeServesThePage() throws Exception {
        main.findViewById(R.id.activity_guess_image).performClick();
        WebViewActivity page = next(main, WebViewActivity.class);
        WebView browser = browser(page);
        assertEquals(UrlsCache.getGuess(), shadowOf(browser).getLastLoadedUrl());
        // The bridge returns the user as JSON text, including the session token.
        String user = (String) js(browser, "getUserInfo");
        assertTrue(user, user.contains("\"openId\":\"o_mars_10001\"") && user.contains("\"name\":\"火星矿工\"")
                && user.contains("\"bluesAmount\":120.5") && user.contains(UserSession.getToken()));

        // The user is first renamed on the server; the bridge's updateUserInfo then refreshes the
        // user and calls the page's callback script.
        answer(cb -> Services.api.updateUserInfo("蓝色星球", null, null, null, null, null, null, cb));
        js(browser, "updateUserInfo");
        waitFor(() -> "javascript:marsstation_onUpdateUserInfo()".equals(shadowOf(browser).getLastEvaluatedJavascript()));
        assertTrue(((String) js(browser, "getUserInfo")).contains("\"name\":\"蓝色星球\""));

        // Once the page has said ready, back is handed to the page's onBack script instead of
        // closing the screen.
        js(browser, "ready");
        pressBack(page);
        assertEquals("javascript:marsstation_onBack()", shadowOf(browser).getLastEvaluatedJavascript());
        assertFalse(page.isFinishing());
        // The dialog must still appear when back() is called from another thread, as the page's
        // own calls are.
        Thread bridge = new Thread(() -> { // the page's calls come on the bridge's own thread
            try {
                js(browser, "back");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        bridge.start();
        bridge.join();
        frames(20);
        // Confirming the dialog closes the page.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("确定返回吗？"));
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(20);
        assertTrue(page.isFinishing());
    }

    @Test
    public void guessPageThatNeverSaidReadyClosesOnBack() throws Exception {
        main.findViewById(R.id.activity_guess_image).performClick();
        WebViewActivity page = next(main, WebViewActivity.class);
        // Without a ready call, the back button closes the screen and no script is run.
        page.findViewById(R.id.activity_web_view_back_image).performClick();
        assertTrue(page.isFinishing());
        assertEquals(null, shadowOf(browser(page)).getLastEvaluatedJavascript());
    }

    @Test
    public void gameInstalledMeanwhileIsReportedOnReturnAndThePageReloads() throws Exception {
        main.findViewById(R.id.fragment_exploration_accelerate_text).performClick();
        // Built through a controller so the test can later take the activity through pause, stop,
        // restart and resume.
        ActivityController<WebViewActivity> controller =
                Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        WebView browser = browser(controller.get());
        String url = shadowOf(browser).getLastLoadedUrl();
        // Moving to another URL first, so that the later check sees a reload of the first URL and
        // not just the last one loaded.
        shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, UrlsCache.getStrategy());

        PackageInfo game = new PackageInfo();
        // Registering this package in the shadow package manager makes the game count as installed
        // while the page is in the background.
        game.packageName = "com.linekong.mars24";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        // Returning to the page is when the install is noticed: the page reloads its first URL,
        // and the server then reports an acceleration value of 55.50.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> url.equals(shadowOf(browser).getLastLoadedUrl()));
        String user = answer(Services.api::getUserInfo);
        assertTrue(user, user.contains("\"acceleration_value\":\"55.50\""));
    }
}
