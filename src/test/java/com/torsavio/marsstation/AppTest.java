package com.torsavio.marsstation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.leakcanary.internal.LeakCanaryInternals;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.data.account.LoginData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.MarsBackend;

import customer.app_base.AppGlobals;
import customer.app_base.JsonStore;
import customer.app_base.eventbus.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets the app as a fresh process would: the static state that outlives Robolectric's
 * application is cleared after every test, and the backend stand-in goes back to its seed.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected static final MarsBackend backend = AppTestRunner.BACKEND;

    /** Frames come only as the clock moves, so that endless animations leave the looper idle. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void endProcess() throws Exception {
        LeakCanaryInternals.installedRefWatcher = null;
        JsonStore.cache.clear();
        clearStatic(JsonStore.class, "preferences", false);
        clearStatic(UserSession.class, "user", true);
        clearStatic(Class.forName("com.torsavio.marsstation.session.UrlsCache"), "urls", true);
        GlobalApplication.activities.clear();
        ((List<?>) field(EventBus.class, "subscribers").get(AppGlobals.eventBus)).clear();
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        backend.reset();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void clearStatic(Class<?> type, String name, boolean setNull) throws Exception {
        Field field = field(type, name);
        if (setNull) {
            field.set(null, null);
        } else {
            ((android.content.SharedPreferences) field.get(null)).edit().clear().commit();
        }
    }

    /** Starts the app as its host does: the splash screen, which routes after a second. */
    static Activity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return splash;
    }

    /** Logs in as the login screen does: an SMS code from the stand-in, then the session stored. */
    protected static void login(String phone) throws Exception {
        final String[] answers = new String[2];
        Services.api.sendSmsCode(phone, 1, value -> answers[0] = value);
        waitFor(() -> answers[0] != null);
        Services.api.login(phone, backend.smsCode(phone), value -> answers[1] = value);
        waitFor(() -> answers[1] != null);
        Response<LoginData> response = new Gson().fromJson(answers[1], new TypeToken<Response<LoginData>>() { }.getType());
        if (response.data == null) {
            throw new AssertionError("login failed: " + answers[0] + " " + answers[1]);
        }
        UserSession.onLogin(response.data);
    }

    /** Lets the clock run frame by frame (animations and layout passes advance only with it). */
    static void frames(long ms) {
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs the main looper, frame by frame, until the condition holds (network answers arrive on
     * other threads, and a pending layout pass holds back what they post).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            frames(10);
            Thread.sleep(10);
        }
    }

    /** The activity that the given one started last, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the app's toasts (all are its own views), the latest last. */
    static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) {
                out.add(String.join(" ", texts(toast.getView())));
            }
        }
        return out;
    }

    /** The text of the app's latest toast, or "" before any. */
    static String toast() {
        List<String> all = toasts();
        return all.isEmpty() ? "" : all.get(all.size() - 1);
    }

    /** The texts of the visible text views, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
