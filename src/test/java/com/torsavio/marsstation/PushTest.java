/*
 * Checks what the app's push receiver does when a notification-opened broadcast arrives. With no
 * screen open it starts the splash activity; with a screen open it asks the activity manager to
 * bring that task forward and starts nothing. Two Robolectric shadows replace the push SDK's alias
 * calls and ActivityManager.moveTaskToFront, recording their arguments in static fields that tests
 * reset and read.
 */
package com.torsavio.marsstation;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.torsavio.marsstation.ui.activity.LoginActivity;
import com.torsavio.marsstation.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JPush receiver on a notification-opened broadcast. The alias (set at login, deleted at
 * logout) is checked where those happen: LoginTest's login and SettingsTest's logout.
 */
@Config(shadows = {PushTest.JPushCalls.class, PushTest.TaskMoves.class})
public class PushTest extends AppTest {

    /** Records the alias the app hands to the push SDK stand-in, which itself does nothing. */
    @Implements(JPushInterface.class)
    public static class JPushCalls {
        /**
         * The last alias passed to setAlias, or null after deleteAlias; being static, it is shared
         * by all tests in the run.
         */
        static String alias;

        @Implementation
        protected static void setAlias(Context context, int sequence, String value) {
            alias = value;
        }

        @Implementation
        protected static void deleteAlias(Context context, int sequence) {
            alias = null;
        }
    }

    /** Records the task the app asks to bring to the front. */
    @Implements(ActivityManager.class)
    public static class TaskMoves extends ShadowActivityManager {
        /**
         * Task id from the last moveTaskToFront call; each test resets it to null first, since a
         * static field outlives a single test.
         */
        static Integer moved;

        @Implementation
        protected void moveTaskToFront(int taskId, int flags) {
            moved = taskId;
        }
    }

    private static void notificationOpened() {
        // The broadcast carries the SDK's notification-opened action with the app's package as its
        // category.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.addCategory("com.torsavio.marsstation");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs 20 frames so the broadcast is delivered and handled before the test checks its
        // effects.
        frames(20);
    }

    @Test
    public void openedNotificationLaunchesTheAppWithoutScreens() {
        TaskMoves.moved = null;
        notificationOpened();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // With nothing on screen, the receiver launches the splash screen and moves no task.
        assertNull(TaskMoves.moved);
    }

    @Test
    public void openedNotificationBringsOpenScreensToTheFront() {
        TaskMoves.moved = null;
        // Opening the login screen through LoginTest.startGranted puts a running task in place for
        // the receiver to find.
        LoginActivity login = next(LoginTest.startGranted(), LoginActivity.class);
        notificationOpened();
        assertEquals(Integer.valueOf(login.getTaskId()), TaskMoves.moved);
        // The moved task must be the login screen's, and no new activity may be started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
