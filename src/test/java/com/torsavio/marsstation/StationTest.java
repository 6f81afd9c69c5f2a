/*
 * Tests the Station tab and another user's station. It also holds helpers that other test classes
 * import: opening the tab, clicks, visibility and text reads, the last started intent, taps on the
 * tag cloud and a diamond lookup. Most checks stop at the intent a click started rather than
 * building the screen, so one Main instance can be clicked again and again. Three fixed phone
 * numbers stand for test users with different backend data. The guest test reaches the tab without
 * any login.
 */
package com.torsavio.marsstation;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.ui.activity.BuildStationActivity;
import com.torsavio.marsstation.ui.activity.HomePageActivity;
import com.torsavio.marsstation.ui.activity.LoginActivity;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.activity.MyAssetsActivity;
import com.torsavio.marsstation.ui.activity.MyStationActivity;
import com.torsavio.marsstation.ui.activity.NoticeActivity;
import com.torsavio.marsstation.ui.activity.RankingListActivity;
import com.torsavio.marsstation.ui.activity.WebViewActivity;
import com.torsavio.tagcloud.TagCloudView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Station tab and another user's station. */
public class StationTest extends AppTest {
    /**
     * B owns a station, C has none and starts with no notices, and A has notices.
     */
    static final String A = "13800000001", B = "13800000002", C = "13800000003";

    /** Logs in, starts the app from its splash and opens the Station tab. */
    static MainActivity openStationTab(String phone) throws Exception {
        login(phone);
        // next turns what the splash started into a MainActivity, whose Station tab is then
        // opened.
        return stationTab(next(startApp(), MainActivity.class));
    }

    /** Main's Station tab, once its cloud is filled. */
    static MainActivity stationTab(MainActivity main) throws Exception {
        main.findViewById(R.id.activity_main_station_layout).performClick();
        TagCloudView cloud = main.findViewById(R.id.fragment_station_user_tag_cloud_view);
        // The cloud is ready once it holds 100 entries and the first entry has a name; fewer
        // entries or an empty name means the data has not arrived yet.
        waitFor(() -> cloud.getChildCount() == 100 && !friendName(main, 0).isEmpty());
        // Drains the queue of started intents so that started(), which reads the next one, sees
        // only what the test's own clicks start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what Main's first open starts (the permission request) is not the tab's
        }
        return main;
    }



    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last, by class name, without building it. */
    static Intent started(Activity activity, Class<?> type) {
        // Each call removes the intent it returns, so two calls read two different starts; with
        // nothing started the lookup fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }


    /** A tap on the cloud's entry i as its touch listener sees it: down, then up at once. */
    static void tapFriend(MainActivity main, int i) {
        // The events go straight to the child view instead of a click, because the cloud reacts to
        // a down followed by an up.
        View item = ((ViewGroup) main.findViewById(R.id.fragment_station_user_tag_cloud_view)).getChildAt(i);
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp, so no time passes between press and release.
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static String friendName(MainActivity main, int i) {
        View item = ((ViewGroup) main.findViewById(R.id.fragment_station_user_tag_cloud_view)).getChildAt(i);
        // i is a child index, which the station test ties to the rank order of the list.
        return ((TextView) item.findViewById(R.id.fragment_station_user_tag_cloud_item_user_name_text)).getText().toString();
    }

    @Test
    public void stationTabWithStationLeadsToItsScreens() throws Exception {
        MainActivity main = openStationTab(B);
        assertEquals("火星1区", text(main, R.id.fragment_station_title_text));
        assertTrue(shown(main, R.id.fragment_station_station_icon_image));
        // A user who owns a station does not see the info layout.
        assertTrue(!shown(main, R.id.fragment_station_info_layout));
        waitFor(() -> !shown(main, R.id.fragment_station_station_loading_view));
        // the cloud follows the rank list: 火星矿工 first, then me
        assertEquals("火星矿工", friendName(main, 0));
        assertEquals("红色星球", friendName(main, 1));
        // Tapping one's own entry only shows a toast; tapping 火星矿工 starts that user's station with
        // their openid.
        tapFriend(main, 1);
        assertEquals("你已经在你的基地了", toast());
        // Null proves that the tap on one's own entry started nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        tapFriend(main, 0);
        assertEquals("o_mars_10001", started(main, MyStationActivity.class).getStringExtra("other_openid"));

        click(main, R.id.fragment_station_my_rank_linear);
        started(main, RankingListActivity.class);
        click(main, R.id.fragment_station_invite_friends_linear);
        assertEquals(UrlsCache.getInvite(), started(main, WebViewActivity.class)
                .getStringExtra("web_view_url"));
        click(main, R.id.fragment_station_upgrade_linear);
        started(main, BuildStationActivity.class);

        // in a scrolling container the cloud is offered no size, and takes its own
        View cloud = main.findViewById(R.id.fragment_station_user_tag_cloud_view);
        // A size of 0 with UNSPECIFIED is what a scrolling parent offers; a positive measured size
        // shows that the cloud picks a size itself.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cloud.measure(unspecified, unspecified);
        assertTrue(cloud.getMeasuredWidth() > 0 && cloud.getMeasuredHeight() > 0);
    }

    @Test
    public void stationTabWithoutStationShowsTotalUsers() throws Exception {
        MainActivity main = openStationTab(C);
        waitFor(() -> text(main, R.id.fragment_station_total_users_count_text).length() > 0);
        // Without a station, C sees the user total and the create-station text in place of the
        // station's icon and upgrade row.
        assertEquals("基地总人数：2", text(main, R.id.fragment_station_total_users_count_text));
        assertTrue(!shown(main, R.id.fragment_station_station_icon_image));
        assertTrue(!shown(main, R.id.fragment_station_upgrade_linear));
        click(main, R.id.fragment_station_create_my_station_text);
        started(main, BuildStationActivity.class);
    }

    /** A guest (the login screen's tourist button) gets the cloud, but no rank, invite or notices. */
    @Test
    public void guestSeesTheCloudAndIsSentToLoginToBuild() throws Exception {
        // Starting without a session lands on Login, whose tourist button goes on as a guest.
        Activity login = next(startApp(), LoginActivity.class);
        click(login, R.id.activity_login_tourists_button);
        waitFor(login::isFinishing); // after the rocket has flown
        MainActivity main = stationTab(next(login, MainActivity.class));
        // A guest has no station title.
        assertEquals("", text(main, R.id.fragment_station_title_text));
        assertTrue(!shown(main, R.id.fragment_station_my_rank_linear) && !shown(main, R.id.fragment_station_invite_friends_linear)
                && !shown(main, R.id.fragment_station_notice_relative));
        assertEquals("火星矿工", friendName(main, 0));
        waitFor(() -> text(main, R.id.fragment_station_total_users_count_text).equals("基地总人数：2"));
        click(main, R.id.fragment_station_create_my_station_text);
        started(main, LoginActivity.class);
    }

    /** The dot shows while the tip count differs from the one last seen, also after a restart. */
    @Test
    public void noticeDotFollowsTipCount() throws Exception {
        MainActivity main = openStationTab(A);
        // The dot shows because the tip count differs from the stored one; opening the notices
        // stores the new count and hides the dot.
        waitFor(() -> shown(main, R.id.fragment_station_notice_dot));
        click(main, R.id.fragment_station_notice_image);
        started(main, NoticeActivity.class);
        assertTrue(!shown(main, R.id.fragment_station_notice_dot));

        // A fresh start with the same stored session must keep the dot hidden, since the seen
        // count was kept.
        MainActivity again = stationTab(next(startApp(), MainActivity.class));
        // Idling the main looper for a second lets delayed work on the new Main run before the
        // check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(!shown(again, R.id.fragment_station_notice_dot));
    }

    @Test
    public void otherStationCollectsShareAndLeadsToProfileAndAssets() throws Exception {
        MainActivity main = openStationTab(B);
        tapFriend(main, 0);
        MyStationActivity station = next(main, MyStationActivity.class);
        waitFor(() -> text(station, R.id.common_base_title_text).equals("火星矿工的基地"));
        assertEquals("挖矿使我快乐", text(station, R.id.activity_my_station_other_id_text));

        // The 0.6 diamond cannot be collected yet, so the tap only shows a toast.
        diamond(station, "0.6").performClick();
        assertEquals("当前钻还不能收,看看其他的吧!", toast());
        login(C); // someone else is quicker to the 1.2
        String[] taken = new String[1];
        // As C, the test collects g101 from o_mars_10001 directly and then logs back in as B. B's
        // screen still shows the 1.2 diamond, which the server then reports as already taken.
        Services.api.collectIntegralForUser("o_mars_10001", "g101", value -> taken[0] = value);
        waitFor(() -> taken[0] != null);
        login(B);
        View gone = diamond(station, "1.2");
        gone.performClick();
        // A diamond that is already taken is hidden after the failed collect.
        waitFor(() -> gone.getVisibility() != View.VISIBLE);
        assertEquals("该钻已经被人收了", toast());
        diamond(station, "2.5").performClick();
        // Collecting the 2.5 diamond raises the assets total, which this screen shows with five
        // decimals.
        waitFor(() -> text(station, R.id.activity_my_station_assets_text).equals("48.95000"));

        click(station, R.id.activity_my_station_assets_text);
        MyAssetsActivity assets = next(station, MyAssetsActivity.class);
        // The assets screen shows the same total with two decimals.
        waitFor(() -> texts(assets.getWindow().getDecorView()).contains("48.95"));

        click(station, R.id.activity_my_station_other_info_layout);
        HomePageActivity home = next(station, HomePageActivity.class);
        assertTrue(texts(home.getWindow().getDecorView()).contains("火星矿工的个人主页"));
    }

    /** The diamond item whose value reads as given. */
    static View diamond(MyStationActivity station, String value) throws Exception {
        // The root's direct children are searched again on each poll, because diamonds are added
        // once the station's data arrives.
        ViewGroup root = station.findViewById(R.id.activity_my_station_root_view);
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < root.getChildCount(); i++) {
                TextView valueText = root.getChildAt(i).findViewById(R.id.fragment_exploration_diamond_item_value_text);
                // Children without the value text, and diamonds that are not VISIBLE, are skipped;
                // if two children match, the last one found is kept.
                if (valueText != null && root.getChildAt(i).getVisibility() == View.VISIBLE
                        && valueText.getText().toString().equals(value)) {
                    found[0] = root.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
