/*
 * Runs the login screen end to end with the push and task-move shadows from PushTest installed:
 * the SMS request and its countdown, a wrong then a right code, guest entry, a session the server
 * no longer knows, and ResponseUtil.checkResponse on its own. backend is read for the code it
 * issued and reset to drop the token.
 */
package com.torsavio.marsstation;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.activity.LoginActivity;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.activity.SplashActivity;
import com.torsavio.marsstation.util.ResponseUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by SMS code, guest entry, session expiry, and the rules they rest on. */
@Config(shadows = {PushTest.JPushCalls.class, PushTest.TaskMoves.class})
public class LoginTest extends AppTest {
    static final String PHONE = "13800000001";





    /** Taps the list row (as in Mine's menu and Settings) whose title is the label. */
    static boolean tapRow(View root, String label) {
        // Depth-first search in child order: a TextView whose whole text equals the label is
        // followed up its ancestors to the row's click layout, which is then clicked. The first
        // such row wins; the result is performClick's, and false means no matching row was found.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            // The walk stops where the parent is no longer a View, at the top of the window.
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getId() == R.id.activity_personal_center_recycler_click_relative) {
                    return v.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapRow(((ViewGroup) root).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The app as its host starts it, with storage granted (else Main asks for it first). */
    static Activity startGranted() {
        // Granting storage and camera up front lets Main skip its permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return startApp();
    }

    /** Main's Mine tab, shown and laid out. */
    static void openMineTab(MainActivity main) {
        main.findViewById(R.id.activity_main_mine_layout).performClick();
        frames(300);
    }

    private static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        view.requestFocus();
        view.setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void logsInWithTheCodeTheServerSent() throws Exception {
        // Cleared so the final check proves that this login set the alias.
        PushTest.JPushCalls.alias = null;
        LoginActivity login = next(startGranted(), LoginActivity.class);
        type(login, R.id.activity_login_content_input_edit, PHONE);
        // The field groups the eleven digits 3-4-4 with spaces.
        assertEquals("138 0000 0001", ((TextView) login.findViewById(R.id.activity_login_content_input_edit)).getText().toString());

        tap(login, R.id.activity_login_content_input_linear);
        assertEquals("验证码已发送", toast());
        TextView hint = login.findViewById(R.id.activity_login_content_input_text);
        // The hint turns into a seconds countdown and the backend holds a code; while counting,
        // the send control is disabled.
        waitFor(() -> hint.getText().toString().matches("\\d+秒后重发") && backend.smsCode(PHONE) != null);
        assertFalse(login.findViewById(R.id.activity_login_content_input_linear).isEnabled());

        String code = backend.smsCode(PHONE);
        // Whichever of the two codes differs from the real one, so this first attempt is surely
        // wrong.
        type(login, R.id.activity_login_content_code_edit, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.activity_login_content_input_button);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(UserSession.isLoggedIn());

        type(login, R.id.activity_login_content_code_edit, code);
        tap(login, R.id.activity_login_content_input_button);
        waitFor(UserSession::isLoggedIn);
        frames(1500); // the rocket rises for a second, then Main opens
        assertTrue(login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        assertTrue(texts(main.getWindow().getDecorView()).contains("120.50000")); // the user's balance
        // After login the push alias is set to the value the shadow records.
        assertEquals("10001", PushTest.JPushCalls.alias);
    }

    @Test
    public void badPhoneOrCodeIsRefused() throws Exception {
        LoginActivity login = next(startGranted(), LoginActivity.class);
        tap(login, R.id.activity_login_content_input_linear);
        assertEquals("请输入手机号", toast());
        type(login, R.id.activity_login_content_input_edit, "23800000001");
        tap(login, R.id.activity_login_content_input_linear);
        assertEquals("手机号格式不正确", toast());
        frames(100);
        // A number starting with 2 is refused on the device, so no code is issued for it.
        assertNull(backend.smsCode("23800000001"));

        View button = login.findViewById(R.id.activity_login_content_input_button);
        type(login, R.id.activity_login_content_code_edit, "12345");
        // The login button needs a six-digit code: five digits leave it disabled.
        assertFalse(button.isEnabled());
        type(login, R.id.activity_login_content_code_edit, "123456");
        assertTrue(button.isEnabled());
        button.performClick();
        assertEquals("手机号或验证码不正确", toast());
        // A tap on the agreement frame disables it again, so its state rests on the agreement too.
        tap(login, R.id.activity_login_agreement_frame);
        assertFalse(button.isEnabled());
    }

    @Test
    public void guestEntersMainAndIsSentToLoginForUserTaps() throws Exception {
        LoginActivity login = next(startGranted(), LoginActivity.class);
        tap(login, R.id.activity_login_tourists_button);
        frames(1500);
        MainActivity main = next(login, MainActivity.class);
        openMineTab(main);
        // Guests see the guest label on Mine and have no session.
        assertTrue(texts(main.getWindow().getDecorView()).contains("游客"));
        assertFalse(UserSession.isLoggedIn());

        // A user-only tap closes Main and opens Login.
        tap(main, R.id.fragment_mine_sign_linear);
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);
    }

    @Test
    public void expiredSessionClosesScreensAndOpensLogin() throws Exception {
        login(PHONE);
        MainActivity main = next(startGranted(), MainActivity.class);
        openMineTab(main);
        backend.reset(); // the server no longer knows the token

        // The sign tap now fails at the server; Main finishes with a re-login toast, Login opens
        // and the session is cleared.
        tap(main, R.id.fragment_mine_sign_linear);
        waitFor(main::isFinishing);
        assertTrue(toasts().contains("网络异常，请您重新登录！"));
        next(main, LoginActivity.class);
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void onlyStatus1001EndsTheSession() throws Exception {
        login(PHONE);
        // Built but not created: it only serves as the context checkResponse receives.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).get();
        Response<Object> answer = new Response<>();
        answer.status = 0;
        // Status 0 fails and 1 passes, and neither ends the session, starts a screen or shows a
        // toast.
        assertFalse(ResponseUtil.checkResponse(answer, splash));
        answer.status = 1;
        assertTrue(ResponseUtil.checkResponse(answer, splash));
        assertTrue(UserSession.isLoggedIn());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", toast());
    }
}
