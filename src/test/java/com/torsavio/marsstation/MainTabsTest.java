/*
 * Drives the main screen through Robolectric after a login and a splash launch. It checks that
 * each bottom tab shows its own screen, and that tapping the dynamic tab again scrolls only the
 * visible list back to the top. It also checks what the first open does: the permission request,
 * the acceleration toast, the medal dialog and sharing. Each test reaches Main through startMain,
 * which stores the activity in the main field that screen, tapTab, find and the assertions all
 * read, so startMain must run before any of them.
 */
package com.torsavio.marsstation;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.data.account.UserData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.fragment.dynamic.AllDynamicFragment;
import com.torsavio.marsstation.ui.fragment.dynamic.MyDynamicFragment;
import com.torsavio.marsstation.ui.fragment.main.FragmentDynamic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main's tabs and what Main does on its first open, with Main opened by the splash. */
public class MainTabsTest extends AppTest {
    /**
     * Set by startMain; every helper below reads it, so it stays null until startMain has run.
     */
    private MainActivity main;

    /**
     * Blocks until the given acceleration text is on screen, so a test only goes on once the user
     * data has loaded; for example, "35.50" is what the first test account shows.
     */
    private void startMain(String acceleration) throws Exception {
        Activity splash = startApp();
        main = next(splash, MainActivity.class);
        waitFor(() -> screen().contains(acceleration));
    }


    /**
     * Collects every text under Main's window, so a tab counts as shown once one of its own
     * strings is in this list.
     */
    private List<String> screen() {
        return texts(main.getWindow().getDecorView());
    }

    /**
     * After the wait, the click is followed by 20 ms of main-looper time, so the tab's fragment
     * switch and label colours are applied before the next check.
     */
    private void tapTab(int id) throws InterruptedException {
        Thread.sleep(310); // past the fast-click filter, which reads the wall clock
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /**
     * Registers only a package name with the shadow package manager, which is enough for the app's
     * installed-package checks to find it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }


    /**
     * Waits until the most recent dialog exists and is showing, then returns that same dialog.
     */
    private static Dialog medalDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabsSwitchTheirScreens() throws Exception {
        login("13800000001");
        startMain("35.50");
        // Exploration is the tab selected on open, so its label must already carry the selected
        // colour; the later checks compare other labels with this value.
        int selected = main.getResources().getColor(R.color.activity_main_exploration_selected_text_color);
        assertEquals(selected, ((TextView) main.findViewById(R.id.activity_main_exploration_text)).getCurrentTextColor());

        tapTab(R.id.activity_main_station_layout);
        // Each switch is checked both ways: the new tab's marker text appears and the previous
        // tab's marker is gone.
        waitFor(() -> screen().contains("火星1区"));
        assertFalse(screen().contains("火星指南"));
        assertEquals(selected, ((TextView) main.findViewById(R.id.activity_main_station_text)).getCurrentTextColor());
        assertTrue(selected != ((TextView) main.findViewById(R.id.activity_main_exploration_text)).getCurrentTextColor());

        tapTab(R.id.activity_main_mine_layout);
        waitFor(() -> screen().contains("挖矿使我快乐"));
        assertFalse(screen().contains("火星1区"));

        tapTab(R.id.activity_main_dynamic_layout);
        waitFor(() -> screen().containsAll(Arrays.asList("全部动态", "我的动态")));
        assertFalse(screen().contains("挖矿使我快乐"));

        tapTab(R.id.activity_main_exploration_layout);
        waitFor(() -> screen().contains("火星指南"));
        assertFalse(screen().contains("全部动态"));
    }

    /**
     * A one-slot array lets the waitFor lambda hand back the list it found, since a lambda can
     * only capture effectively final locals.
     */
    private RecyclerView list(Class<? extends Fragment> type) throws Exception {
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> (found[0] = find(type)) != null);
        return found[0];
    }

    /**
     * Looks inside the dynamic tab's child fragments for one of the given type and returns its
     * list with id swipe_target; it returns null while that tab or child is not attached yet,
     * which list keeps polling on.
     */
    private RecyclerView find(Class<? extends Fragment> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof FragmentDynamic) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return child.getView().findViewById(R.id.swipe_target);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Needs at least six items so the list can scroll, jumps to the last one and waits until the
     * vertical offset is above zero.
     */
    private void scrollDown(RecyclerView list) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() >= 6);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.computeVerticalScrollOffset() > 0);
    }

    @Test
    public void tappingDynamicAgainScrollsItsCurrentListToTheTop() throws Exception {
        login("13800000001");
        // Publishes five posts through the API first, waiting on each reply before the next, so
        // the all-posts list has enough rows to scroll.
        for (int i = 1; i <= 5; i++) {
            String[] body = new String[1];
            Services.api.publishDynamic("火星日记 " + i, "1", value -> body[0] = value);
            waitFor(() -> body[0] != null);
        }
        startMain("35.50");
        tapTab(R.id.activity_main_dynamic_layout);
        RecyclerView all = list(AllDynamicFragment.class);
        scrollDown(all);
        // The dynamic tab is already selected here, so this second tap must reset the visible
        // list's scroll to zero.
        tapTab(R.id.activity_main_dynamic_layout);
        waitFor(() -> all.computeVerticalScrollOffset() == 0);

        // Finds the pager tab labelled 我的动态 among the touchable views and clicks it to make the
        // mine list the visible one.
        for (View tab : main.findViewById(R.id.fragment_dynamic_list_pager_sliding_tab).getTouchables()) {
            if (tab instanceof TextView && "我的动态".contentEquals(((TextView) tab).getText())) {
                tab.performClick();
            }
        }
        RecyclerView mine = list(MyDynamicFragment.class);
        scrollDown(mine);
        // Both lists are scrolled down, so the next tap can show that it resets only the visible
        // one: mine returns to zero while all keeps its offset.
        scrollDown(all);
        tapTab(R.id.activity_main_dynamic_layout);
        waitFor(() -> mine.computeVerticalScrollOffset() == 0);
        assertTrue(all.computeVerticalScrollOffset() > 0);
    }

    @Test
    public void firstOpenAsksPermissionsToastsAccelerationAndSharesTheMedalToWeChat() throws Exception {
        login("13800000001");
        install("com.tencent.mm");
        startMain("35.50");
        // The first activity started is the permission library's screen, and its input extra lists
        // the requested permissions in exactly this order.
        Intent permission = shadowOf(main).getNextStartedActivity();
        assertEquals("com.yanzhenjie.permission.PermissionActivity", permission.getComponent().getClassName());
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA), Arrays.asList(permission.getStringArrayExtra("KEY_INPUT_PERMISSIONS")));

        // The acceleration toast is awaited before the medal dialog is looked for.
        waitFor(() -> "探索加速".equals(toast()));
        Dialog dialog = medalDialog();
        View content = dialog.getWindow().getDecorView();
        assertTrue(texts(content).containsAll(Arrays.asList("财富勋章", "火星矿工，你已超越全站\n99%")));
        // The share target's package was installed above, so this tap starts its timeline share
        // screen with an image type and closes the dialog.
        content.findViewById(R.id.activity_main_share_wx_text).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        assertEquals("image/*", share.getType());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutWeChatShareToastsAndTheSameDayGetsNoSecondToastOrDialog() throws Exception {
        login("13800000001");
        startMain("35.50");
        Dialog dialog = medalDialog();
        dialog.getWindow().getDecorView().findViewById(R.id.activity_main_share_wx_text).performClick();
        // With no share app installed, the tap gives an install toast instead and still closes the
        // dialog.
        assertEquals("请先安装微信", toast());
        assertFalse(dialog.isShowing());

        // Records the toast count, opens Main again and runs eight seconds of looper time; an
        // unchanged count and the same latest dialog show that the second open on that day gives
        // neither.
        int toasts = ShadowToast.shownToastCount();
        startMain("35.50");
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void medalOlderThanThreeDaysWithoutRecordGetsNoDialog() throws Exception {
        login("13800000002"); // holds only a ten-day-old medal
        startMain("12.30");
        // The acceleration toast still comes; only the dialog is withheld, checked after five more
        // seconds of looper time.
        waitFor(() -> "探索加速".equals(toast()));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void installedGameIsReported() throws Exception {
        login("13800000001");
        install("com.linekong.mars24");
        startMain("35.50");
        // One second of looper time lets the report of the installed package reach the server
        // before the user data is read back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String[] body = new String[1];
        Services.api.getUserInfo(value -> body[0] = value);
        waitFor(() -> body[0] != null);
        assertEquals("55.50", Response.<UserData>fromJson(body[0], UserData.class).data.acceleration_value); // 35.50 + the task's 20
    }
}
