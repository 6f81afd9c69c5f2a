/*
 * Exercises Settings, Feedback and the update flow. A shared helper logs in, starts the app with
 * permissions granted and reaches Settings through the Mine tab. It keeps the MainActivity so that
 * the logout test can check that Main finishes too. The update tests set the backend's latest
 * version one above the installed version code, which makes the app offer an update. They then
 * drive the offer and progress dialogs through to the installer intent. The class-level Config
 * puts PushTest's shadows in place, and the logout test reads them to see the push alias set and
 * then cleared.
 */
package com.torsavio.marsstation;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.activity.FeedBackActivity;
import com.torsavio.marsstation.ui.activity.LoginActivity;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.activity.SettingActivity;
import com.torsavio.marsstation.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;


import static com.torsavio.marsstation.LoginTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, Feedback, Update (from Main's start and from Settings). */
@Config(shadows = {PushTest.JPushCalls.class, PushTest.TaskMoves.class})
public class SettingsTest extends AppTest {
    // Set by openSettings; settingsRowsAndLogout checks that logout finishes this activity as
    // well.
    private MainActivity main;

    /** Logged in, the app started, Mine tab → Settings. */
    private SettingActivity openSettings() throws Exception {
        login(LoginTest.PHONE);
        main = next(LoginTest.startGranted(), MainActivity.class);
        LoginTest.openMineTab(main);
        ((RecyclerView) main.findViewById(R.id.activity_personal_center_recycler)).scrollToPosition(5);
        frames(100);
        assertTrue(tapRow(main.getWindow().getDecorView(), "设置"));
        SettingActivity setting = next(main, SettingActivity.class);
        // Frames let Settings lay out its rows before callers read their texts.
        frames(300);
        return setting;
    }

    private static int newerVersion() {
        // One above the installed version code, so a check against the backend finds a newer
        // version.
        return AppUtils.getVersionCode(RuntimeEnvironment.getApplication()) + 1;
    }

    /** The offered update accepted: the file comes down with progress, then goes to the installer. */
    private static void acceptUpdate(Activity activity) throws Exception {
        // The offer appears only after the version check answers, so the test waits rather than
        // reading the latest dialog at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("版本更新"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closes when the download ends, and by then it must read 100.
        waitFor(() -> !progress.isShowing());
        assertEquals(100, ((ProgressDialog) progress).getProgress());
        // The downloaded file is handed on in an ACTION_VIEW intent with the APK MIME type, the
        // form that opens the package installer.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void settingsRowsAndLogout() throws Exception {
        // Cleared first, so the later check that it reads 10001 shows that this login set it.
        PushTest.JPushCalls.alias = null;
        SettingActivity setting = openSettings();
        List<String> shown = texts(setting.getWindow().getDecorView());
        // The version row must match the manifest's versionName, prefixed with V.
        String manifestVersion = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName;
        assertTrue(shown.containsAll(Arrays.asList("问题反馈", "关于火星基地", "版本号", "V" + manifestVersion, "检查新版本", "退出登录")));

        tapRow(setting.getWindow().getDecorView(), "关于火星基地");
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(UrlsCache.getAbout(), about.getStringExtra("web_view_url"));

        tapRow(setting.getWindow().getDecorView(), "检查新版本");
        // With no newer version on the backend, the check ends in a toast and shows no dialog.
        waitFor(() -> "当前已是最新版本".equals(toast()));
        assertNull(ShadowDialog.getLatestDialog());

        // Logging in set the push alias to the user's id, and logout must clear it.
        assertEquals("10001", PushTest.JPushCalls.alias);
        setting.findViewById(R.id.activity_setting_exit_button).performClick();
        waitFor(setting::isFinishing);
        // Logout finishes Main as well as Settings, opens Login, ends the session and clears the
        // alias.
        assertTrue(main.isFinishing());
        next(setting, LoginActivity.class);
        assertFalse(UserSession.isLoggedIn());
        assertNull(PushTest.JPushCalls.alias);
    }

    @Test
    public void feedbackRefusesEmptyAndIsSent() throws Exception {
        SettingActivity setting = openSettings();
        tapRow(setting.getWindow().getDecorView(), "问题反馈");
        FeedBackActivity feedback = next(setting, FeedBackActivity.class);
        // Sending with an empty field only shows a toast and keeps the screen open.
        feedback.findViewById(R.id.common_base_title_right_text).performClick();
        assertEquals("反馈内容不能为空", toast());
        assertFalse(feedback.isFinishing());

        ((TextView) feedback.findViewById(R.id.activity_feedback_edit)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.common_base_title_right_text).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功，感谢您的建议", toast());
    }

    @Test
    public void updateOfferedAtStartIsDownloadedAndInstalled() throws Exception {
        // Raised before the app starts, so Main's start-up check finds it.
        backend.setLatestVersion(newerVersion());
        login(LoginTest.PHONE);
        acceptUpdate(next(LoginTest.startGranted(), MainActivity.class));
    }

    @Test
    public void updateFoundFromSettingsIsDownloadedAndInstalled() throws Exception {
        SettingActivity setting = openSettings();
        // Raised after Settings is already open, so only the row's own check can find it.
        backend.setLatestVersion(newerVersion());
        tapRow(setting.getWindow().getDecorView(), "检查新版本");
        acceptUpdate(setting);
    }
}
