/*
 * Opens the Mine tab of the main screen and checks its header, the sign-in button and the rows of
 * its menu, both for a logged-in user and for a guest. The static helpers openMine, mineTab,
 * tapRow and serverUser are also used by ProfileTest, which reaches the profile through the same
 * path. Tests store the opened screen in main, which text reads, so main must be set first.
 * serverUser reads the user back from the server to confirm that a tap's change was saved there.
 */
package com.torsavio.marsstation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.ui.activity.AccountActivity;
import com.torsavio.marsstation.ui.activity.HomePageActivity;
import com.torsavio.marsstation.ui.activity.LoginActivity;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.activity.MyAssetsActivity;
import com.torsavio.marsstation.ui.activity.PhotoBrowseActivity;
import com.torsavio.marsstation.ui.activity.SettingActivity;
import com.torsavio.marsstation.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine tab, Home page, My assets, Account, each reached from Main's Mine tab. */
public class MineTest extends AppTest {
    /**
     * Set by each test from openMine or mineTab and read by text; it stays null until then.
     */
    MainActivity main;

    /** Splash → Main (the stored session) → the Mine tab, as the user gets there. */
    static MainActivity openMine() {
        Activity splash = startApp();
        return mineTab(next(splash, MainActivity.class));
    }

    /**
     * Clicks the Mine tab and runs 100 ms of main-looper time so the tab's views exist before rows
     * are looked up.
     */
    static MainActivity mineTab(MainActivity main) {
        main.findViewById(R.id.activity_main_mine_layout).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return main;
    }

    /** Taps row i of the Mine tab's menu. */
    static void tapRow(MainActivity main, int i) {
        // Row i is the adapter position; in these tests 0 is assets, 1 home page, 2 profile (login
        // for a guest), 3 account, 4 settings and 5 the chat link.
        RecyclerView menu = main.findViewById(R.id.activity_personal_center_recycler);
        // Scrolling first lays out the row, so findViewHolderForAdapterPosition finds it even when
        // it starts below the visible area.
        menu.scrollToPosition(i);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        menu.findViewHolderForAdapterPosition(i).itemView
                .findViewById(R.id.activity_personal_center_recycler_click_relative).performClick();
        // Drains the looper so any activity start or toast from the click is recorded before the
        // caller checks.
        ShadowLooper.idleMainLooper();
    }


    /** The signed-in user as the server now has it (get_user_info). */
    static JsonObject serverUser() throws Exception {
        // Sends the request, waits until the callback fills the slot, and returns the "data"
        // object of the JSON reply.
        final String[] body = new String[1];
        Services.api.getUserInfo(value -> body[0] = value);
        waitFor(() -> body[0] != null);
        return new Gson().fromJson(body[0], JsonObject.class).getAsJsonObject("data");
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsSessionSignsInAndOpensMenu() throws Exception {
        login("13800000001");
        main = openMine();
        assertEquals("火星矿工", text(R.id.activity_personal_center_nick_name_text));
        assertEquals("挖矿使我快乐", text(R.id.activity_personal_center_title_autograph_text));
        assertEquals("Lv.4", text(R.id.activity_personal_center_level_text));
        assertEquals("火星排名：1", text(R.id.activity_personal_center_des_text));

        // Sign-in is checked three ways: the toast and label, the disabled button, and the
        // server's is_signed field.
        main.findViewById(R.id.fragment_mine_sign_linear).performClick();
        waitFor(() -> toast().contains("签到成功"));
        assertEquals("已签到", text(R.id.fragment_mine_sign_text));
        assertFalse(main.findViewById(R.id.fragment_mine_sign_linear).isEnabled());
        assertEquals(1, serverUser().get("is_signed").getAsInt());

        tapRow(main, 4);
        next(main, SettingActivity.class);
        // The chat app is installed only now, so the tap on row 5 finds it and starts a VIEW
        // intent with its chat URI.
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qqApp);
        tapRow(main, 5);
        Intent qq = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertTrue(qq.getDataString().startsWith("mqqwpa://im/chat"));
    }

    @Test
    public void signInTheServerRefusesShowsFailure() throws Exception {
        login("13800000001");
        // Signing in through the API first sets is_signed on the server, so the tap's own sign-in
        // is refused, gives a failure toast and leaves the label unchanged.
        Services.api.signIn(value -> { });
        waitFor(() -> serverUser().get("is_signed").getAsInt() == 1);
        main = openMine();
        main.findViewById(R.id.fragment_mine_sign_linear).performClick();
        waitFor(() -> toast().contains("签到失败"));
        assertEquals("签到", text(R.id.fragment_mine_sign_text));
    }

    @Test
    public void guestSeesGuestHeaderAndRowsLeadToLoginButQq() throws Exception {
        Activity splash = startApp();
        LoginActivity login = next(splash, LoginActivity.class);
        login.findViewById(R.id.activity_login_tourists_button).performClick();
        // Nothing is drawn here, so the rocket's climb is stepped to its end by hand.
        Animation rocket = login.findViewById(R.id.activity_login_rockets_image).getAnimation();
        // The first call fixes the animation's start time at 0; the second, 2000 ms later, lands
        // past the end as long as the duration is no longer, which runs its end handling and opens
        // Main.
        rocket.getTransformation(0, new Transformation());
        rocket.getTransformation(2000, new Transformation());
        main = mineTab(next(login, MainActivity.class));
        assertEquals("游客", text(R.id.activity_personal_center_nick_name_text));

        // A guest without the chat app installed gets the install toast; the toast text is the
        // assertion message, so a failure shows what appeared.
        tapRow(main, 5);
        assertTrue(toast(), toast().contains("请先安装QQ"));
        tapRow(main, 2);
        next(main, LoginActivity.class);
    }

    @Test
    public void homePageShowsProfileMedalsAndOpensAvatar() throws Exception {
        login("13800000001");
        main = openMine();
        tapRow(main, 1);
        HomePageActivity home = next(main, HomePageActivity.class);
        View root = home.getWindow().getDecorView();
        // Waits until the last medal name is shown before checking the full set, so the check does
        // not race the loaded data.
        waitFor(() -> texts(root).contains("精灵勋章"));
        assertTrue(texts(root).toString(), texts(root).containsAll(List.of(
                "我的个人主页", "火星矿工", "挖矿使我快乐", "财富勋章", "精灵勋章")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_home_page_sex_image).getVisibility());

        home.findViewById(R.id.activity_home_page_title_avatar_image).performClick();
        Intent photo = next(home, PhotoBrowseActivity.class).getIntent();
        // The avatar tap passes the server's avatar URL as the first entry of the urls extra.
        assertEquals(serverUser().get("avatar").getAsString(), photo.getStringArrayListExtra("urls").get(0));
    }

    @Test
    public void myAssetsListsCoinsAndExchangeOpensMall() throws Exception {
        login("13800000001");
        main = openMine();
        tapRow(main, 0);
        MyAssetsActivity assets = next(main, MyAssetsActivity.class);
        View root = assets.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("120.5"));
        assertTrue(texts(root).toString(), texts(root).contains("蓝钻"));

        assets.findViewById(R.id.item_my_assets_exchange_button).performClick();
        Intent web = shadowOf(assets).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The exchange button opens the web view with the mall URL that UrlsCache holds.
        assertEquals(UrlsCache.getMall(), web.getStringExtra("web_view_url"));
    }

    @Test
    public void accountMasksPhoneNameAndId() throws Exception {
        login("13800000001");
        main = openMine();
        tapRow(main, 3);
        View root = next(main, AccountActivity.class).getWindow().getDecorView();
        // The phone number shows with its middle four digits masked, and 未验证 shows while no
        // identity is stored.
        assertTrue(texts(root).toString(), texts(root).containsAll(List.of("138****0001", "未验证")));

        // Stores an 18-digit ID number and a full name on the server, then logs in again and
        // reopens Account so the screen reads the new values.
        Services.api.updateUserInfo(null, null, null, null, null, "110101199003071234", "张小明", value -> { });
        waitFor(() -> serverUser().get("full_name").getAsString().equals("张小明"));
        login("13800000001");
        main = openMine();
        tapRow(main, 3);
        root = next(main, AccountActivity.class).getWindow().getDecorView();
        // The name keeps only its last character, so three characters show as two stars and that
        // character; the 18-digit ID keeps its first seven and last four digits with four stars
        // between: 1101011****1234.
        assertTrue(texts(root).toString(), texts(root).containsAll(List.of("**明", "1101011****1234")));

        // The 15-digit ID follows the same rule: 110101900307123 keeps 1101019 and 7123, giving
        // 1101019****7123.
        Services.api.updateUserInfo(null, null, null, null, null, "110101900307123", null, value -> { });
        waitFor(() -> serverUser().get("id_number").getAsString().length() == 15); // an older ID
        login("13800000001");
        main = openMine();
        tapRow(main, 3);
        root = next(main, AccountActivity.class).getWindow().getDecorView();
        assertTrue(texts(root).toString(), texts(root).contains("1101019****7123"));
    }
}
