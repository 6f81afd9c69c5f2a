/*
 * Starts the app as a launcher would and checks where the splash screen routes: to Login without a
 * session, and to Main once a login has stored one. In both cases the splash must have finished
 * itself after routing.
 */
package com.torsavio.marsstation;

import android.app.Activity;

import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.ui.activity.LoginActivity;
import com.torsavio.marsstation.ui.activity.MainActivity;

import org.junit.Test;


import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app as its host starts it. */
public class StartTest extends AppTest {

    private static Activity startSplash() {
        Activity splash = startApp();
        assertTrue(splash.isFinishing());
        return splash;
    }

    /** The start command: prints what the screen shows after the splash has routed. */
    @Test
    public void launchRoutesToLoginWithoutSession() throws Exception {
        // Waits until the about URL is cached before starting the splash.
        waitFor(() -> !UrlsCache.getAbout().isEmpty());
        LoginActivity login = next(startSplash(), LoginActivity.class);
        // Prints the shown screen's class name and texts, so the test's output records what a
        // start displays.
        System.out.println("Mars Station shows " + login.getClass().getSimpleName() + ": "
                + texts(login.getWindow().getDecorView()));
        assertFalse(texts(login.getWindow().getDecorView()).isEmpty());
    }

    @Test
    public void launchRoutesToMainWithStoredSession() throws Exception {
        login("13800000001");
        next(startSplash(), MainActivity.class);
    }
}
