/*
 * Drives the build-or-upgrade screen from the main activity's Station tab against the test server.
 * It checks the listed stations, the confirm popups, the result code the screen finishes with, and
 * the toast and tab state that follow. open starts the screen from the intent the tab fired and
 * waits for the list and the slide-in. station finds a row by name, confirmPopup reads and accepts
 * the latest popup, and result waits for the finish and hands the code back to main. Phone C is
 * used for a first build and phone B for upgrades.
 */
package com.torsavio.marsstation;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.ui.activity.BuildStationActivity;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.torsavio.marsstation.StationTest.B;
import static com.torsavio.marsstation.StationTest.C;
import static com.torsavio.marsstation.StationTest.click;
import static com.torsavio.marsstation.StationTest.openStationTab;
import static com.torsavio.marsstation.StationTest.shown;
import static com.torsavio.marsstation.StationTest.started;
import static com.torsavio.marsstation.StationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Building or upgrading a station from the Station tab. */
public class BuildStationTest extends AppTest {
    /**
     * Set by open and used by result in the same test: main must receive the result for the very
     * request it started.
     */
    private MainActivity main;
    private Intent request;

    /** The Station tab's create or upgrade button, then the panel with its list loaded. */
    private BuildStationActivity open(String phone, int button) throws Exception {
        main = openStationTab(phone);
        click(main, button);
        // Takes main's queued intent. The same intent builds the screen, so its extras reach it.
        request = shadowOf(main).getNextStartedActivity();
        BuildStationActivity build = Robolectric.buildActivity(BuildStationActivity.class, request).setup().get();
        // The last row's name shows only once the list has loaded from the server.
        waitFor(() -> texts(build.getWindow().getDecorView()).contains("豪华基地"));
        View panel = build.findViewById(R.id.activity_build_station_translate_view);
        waitFor(() -> panel.getTranslationY() == 0); // frames run until the panel has slid in
        return build;
    }

    private static View station(BuildStationActivity build, String name) {
        ViewGroup list = build.findViewById(R.id.activity_build_station_recycler_view);
        // Only rows that are attached count, so a row scrolled out of the list is not found and
        // the test fails with its name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameText = list.getChildAt(i).findViewById(R.id.activity_build_station_recycler_item_station_name_text);
            if (nameText.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /** The popup's text, after tapping its button. */
    private static String confirmPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        String text = ((TextView) content.findViewById(R.id.activity_build_station_pop_up_window_content_text)).getText().toString();
        // The text is read before OK is tapped, because tapping may open another page or close the
        // screen.
        content.findViewById(R.id.activity_build_station_pop_up_window_ok_text).performClick();
        return text;
    }

    /** The panel closes with its result, which goes back to Main as the system would hand it. */
    private int result(BuildStationActivity build) throws Exception {
        // Finishing follows a server answer, so frames run until it happens.
        waitFor(build::isFinishing);
        int code = shadowOf(build).getResultCode();
        // Main gets the code with no data intent, as after a plain setResult(code).
        shadowOf(main).receiveResult(request, code, null);
        return code;
    }

    @Test
    public void freeFirstBuildReturnsToTheTabWithTheStation() throws Exception {
        BuildStationActivity build = open(C, R.id.fragment_station_create_my_station_text);
        assertEquals("建造基地", text(build, R.id.activity_build_station_title_text));
        // The balance is shown with five decimal places.
        assertEquals("8.00000", text(build, R.id.activity_build_station_my_assets_value_text));
        assertTrue(texts(build.getWindow().getDecorView()).containsAll(Arrays.asList(
                "简易基地", "免费", "标准基地", "10", "高级基地", "50", "豪华基地", "200")));

        station(build, "简易基地").performClick();
        // 3000 is the code for a successful first build; 3001 marks an upgrade and 3002 a refusal.
        assertEquals(3000, result(build));
        assertEquals("简易基地建造成功", toast());
        assertTrue(shown(main, R.id.fragment_station_station_icon_image));
        assertTrue(shown(main, R.id.fragment_station_upgrade_linear));
        assertFalse(shown(main, R.id.fragment_station_info_layout));
    }

    @Test
    public void confirmedUpgradeReturns3001AndGreysWhatIsHeld() throws Exception {
        BuildStationActivity build = open(B, R.id.fragment_station_upgrade_linear);
        assertEquals("升级基地", text(build, R.id.activity_build_station_title_text));
        station(build, "标准基地").performClick();
        assertEquals("升级需要10蓝钻，确定升级吗？", confirmPopup());
        assertEquals(3001, result(build));
        assertEquals("标准基地升级成功", toast());

        click(main, R.id.fragment_station_upgrade_linear);
        request = shadowOf(main).getNextStartedActivity();
        BuildStationActivity again = Robolectric.buildActivity(BuildStationActivity.class, request).setup().get();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("豪华基地"));
        // A second open of the same screen must show the balance after the 10 spent.
        assertEquals("38.20000", text(again, R.id.activity_build_station_my_assets_value_text));
        View held = station(again, "标准基地");
        // The station already held is dimmed to alpha 0.5, and tapping it neither asks nor closes
        // the screen.
        assertEquals(0.5f, held.findViewById(R.id.activity_build_station_recycler_item_station_name_text).getAlpha(), 0);
        held.performClick();
        // Idles a full second, so a delayed finish would already have run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(again.isFinishing());
    }

    @Test
    public void shortBalanceLeadsToTheAccelerationPage() throws Exception {
        BuildStationActivity build = open(B, R.id.fragment_station_upgrade_linear);
        station(build, "高级基地").performClick();
        assertEquals("升级需要50蓝钻，蓝钻不足，去做任务吧", confirmPopup());
        // The page opened is the cached acceleration URL, passed in the "web_view_url" extra.
        assertEquals(UrlsCache.getAcceleration(), started(build, WebViewActivity.class).getStringExtra("web_view_url"));
        assertTrue(build.isFinishing());
    }

    @Test
    public void tooFewInvitesLeadToTheInvitePage() throws Exception {
        // The server now requires one invite before building; the popup shows that C has invited
        // nobody.
        backend.setNeedInvites(1);
        BuildStationActivity build = open(C, R.id.fragment_station_create_my_station_text);
        station(build, "简易基地").performClick();
        assertEquals("建造需要邀请1位好友，已邀请0位", confirmPopup());
        assertEquals(UrlsCache.getInvite(), started(build, WebViewActivity.class).getStringExtra("web_view_url"));
        assertTrue(build.isFinishing());
    }

    /** The balance was spent elsewhere after the panel opened: the server refuses, result 3002. */
    @Test
    public void refusedUpgradeReturns3002() throws Exception {
        BuildStationActivity build = open(B, R.id.fragment_station_upgrade_linear);
        String[] spent = new String[2];
        // These run after the screen has loaded its balance, and the test waits for both answers
        // before tapping. So the server's balance has dropped while the screen still shows the old
        // one.
        Services.api.publishDynamic("火星见闻", "3", value -> spent[0] = value);
        Services.api.publishDynamic("火星见闻二", "3", value -> spent[1] = value);
        waitFor(() -> spent[0] != null && spent[1] != null);

        station(build, "标准基地").performClick();
        // The screen still sees enough balance, so it offers the confirm step; the refusal comes
        // from the server.
        confirmPopup();
        assertEquals(3002, result(build));
        assertEquals("标准基地升级失败：蓝钻不足", toast());
    }
}
