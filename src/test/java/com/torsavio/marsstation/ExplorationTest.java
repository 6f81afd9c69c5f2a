/*
 * Checks the exploration tab that Main opens on after the splash, with server data behind each
 * value: floating diamonds, notices, the finished-task ticker, tools and the vote card. startMain
 * logs in, starts the app and stores Main in the shared field that view, diamond, screen, tap,
 * topTip and startedPage all read, so each test calls it before any of them. Server state is read
 * back through the api (server, voteList) to show that a tap reached the backend and not only the
 * screen.
 */
package com.torsavio.marsstation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.data.account.UserData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.activity.MyAssetsActivity;
import com.torsavio.marsstation.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exploration tab and its vote card, on Main as the splash opens it. */
public class ExplorationTest extends AppTest {
    /**
     * Null until startMain runs; every view helper dereferences it.
     */
    private MainActivity main;

    private void startMain(String phone) throws Exception {
        login(phone);
        Activity splash = startApp();
        main = next(splash, MainActivity.class);
        // Startup counts as done once the acceleration text is filled and either the 0.8 diamond
        // shows or the vote card has content, which covers users with and without diamonds left.
        waitFor(() -> view(R.id.fragment_exploration_acceleration_value_text).getText().length() > 0
                && (diamond("0.8") != null || view(R.id.fragment_exploration_content_text).getText().length() > 0));
    }


    private TextView view(int id) {
        return main.findViewById(id);
    }

    private List<String> screen() {
        return texts(main.getWindow().getDecorView());
    }

    /** The visible floating diamond that shows this value. */
    private View diamond(String value) {
        // Only direct children of the root are scanned; a child counts when it holds the value
        // text, is VISIBLE and shows exactly this value. Null means no such diamond, which the
        // tests read as collected.
        ViewGroup root = main.findViewById(R.id.fragment_exploration_root_view);
        for (int i = 0; i < root.getChildCount(); i++) {
            View item = root.getChildAt(i);
            TextView text = item.findViewById(R.id.fragment_exploration_diamond_item_value_text);
            if (text != null && item.getVisibility() == View.VISIBLE && value.contentEquals(text.getText())) {
                return item;
            }
        }
        return null;
    }

    private void tap(int id) throws InterruptedException {
        Thread.sleep(310); // past the fast-click filter, which reads the wall clock
        main.findViewById(id).performClick();
    }


    /**
     * Reads the balance the server holds, by parsing the user-info answer as Response<UserData>,
     * rather than the session's copy.
     */
    private static UserData server() throws Exception {
        String[] body = new String[1];
        Services.api.getUserInfo(value -> body[0] = value);
        waitFor(() -> body[0] != null);
        return Response.<UserData>fromJson(body[0], UserData.class).data;
    }

    private static String voteList() throws Exception {
        String[] body = new String[1];
        // The raw answer for the vote list, searched as text by the tests.
        Services.api.getDynamicList("20", 1, "vote", value -> body[0] = value);
        waitFor(() -> body[0] != null);
        return body[0];
    }

    private String startedPage() {
        // Takes the next queued start from Main, so each call matches one earlier tap in order;
        // the page must be WebViewActivity and its URL comes from the web_view_url extra.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("web_view_url");
    }

    @Test
    public void diamondsNoticesAndTickerComeFromTheServer() throws Exception {
        startMain("13800000001");
        // The balance and the four diamond values, among other figures, are on screen.
        assertTrue(screen().containsAll(Arrays.asList("120.50000", "35.50", "1.2", "0.8", "2.5", "0.6")));
        TextView notice = view(R.id.fragment_exploration_notice_text);
        waitFor(notice::isSelected); // a marquee runs while selected
        assertTrue(notice.getText().toString().contains("火星基地上线，欢迎各位火星居民入驻\t\t\t 每日签到可获得加速"));
        // the highlighted (top) line of the finished-task ticker rolls on every 3 s
        frames(400);
        // The two waits straddle one roll, so the two reads see consecutive top lines.
        assertEquals("红色星球 完成了发布动态", topTip());
        frames(3400);
        assertEquals("火星矿工 完成了每日签到", topTip());
    }

    private String topTip() {
        // The highlighted line is found by its primary colour, not by its position; null if no
        // line has it.
        ViewGroup tips = main.findViewById(R.id.fragment_exploration_tips_layout);
        int primary = main.getResources().getColor(R.color.fragment_exploration_tips_text_color1);
        for (int i = 0; i < tips.getChildCount(); i++) {
            TextView tip = (TextView) tips.getChildAt(i);
            if (tip.getCurrentTextColor() == primary) {
                return tip.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void tappedDiamondIsCollectedAndTheBalanceOpensMyAssets() throws Exception {
        startMain("13800000001");
        // Collecting 2.5 takes the balance from 120.50000 to 123.00000, and the server agrees with
        // 123.
        diamond("2.5").performClick();
        waitFor(() -> "123.00000".contentEquals(view(R.id.fragment_exploration_diamond_amount_text).getText())
                && diamond("2.5") == null);
        assertEquals("123", server().blues_amount);

        // The balance text also opens My Assets, which then shows the same 123.
        tap(R.id.fragment_exploration_diamond_amount_text);
        MyAssetsActivity assets = next(main, MyAssetsActivity.class);
        waitFor(() -> texts(assets.getWindow().getDecorView()).contains("123"));
    }

    @Test
    public void diamondTakenMeanwhileGivesItsToast() throws Exception {
        startMain("13800000001");
        String[] body = new String[1];
        // Collecting g101 through the api first means the later tap reaches a diamond already
        // taken.
        Services.api.collectIntegral("g101", value -> body[0] = value); // the 1.2 one, from elsewhere
        waitFor(() -> body[0] != null);
        diamond("1.2").performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null && "该钻已经被人收了".equals(toast()));
        // The taken diamond still leaves the screen and the balance stays at 120.50000.
        waitFor(() -> diamond("1.2") == null);
        assertEquals("120.50000", view(R.id.fragment_exploration_diamond_amount_text).getText().toString());
    }

    @Test
    public void oneKeyCollectNeedsIsOneGet() throws Exception {
        startMain("13800000001");
        tap(R.id.fragment_exploration_auto_image);
        // Without one-get the button only answers with a toast and all four diamonds stay.
        assertEquals("升级到豪华基地才能使用一键收钻", toast());
        assertTrue(screen().containsAll(Arrays.asList("1.2", "0.8", "2.5", "0.6")));

        UserSession.setOneGet(1); // as a built top station leaves the session
        tap(R.id.fragment_exploration_auto_image);
        // The wait ends once the button is enabled again and the last diamond is gone; 120.5 + 1.2
        // + 0.8 + 2.5 + 0.6 gives the server's 125.6.
        waitFor(() -> view(R.id.fragment_exploration_auto_image).isEnabled() && diamond("0.6") == null);
        assertEquals("125.6", server().blues_amount);
        for (String value : new String[]{"1.2", "0.8", "2.5"}) {
            assertNull(diamond(value));
        }
        // with every diamond taken the vote card follows
        waitFor(() -> view(R.id.fragment_exploration_content_text).getText().length() > 0);
    }

    @Test
    public void toolsOpenTheirPagesAndMuteToggles() throws Exception {
        startMain("13800000001");
        // Each tool opens WebViewActivity at the URL cached for it.
        tap(R.id.fragment_exploration_accelerate_text);
        assertEquals(UrlsCache.getAcceleration(), startedPage());
        tap(R.id.fragment_exploration_mars_guide_text);
        assertEquals(UrlsCache.getStrategy(), startedPage());

        View mute = main.findViewById(R.id.fragment_exploration_mute_image);
        // Mute is compared against whatever state it starts in, so one tap flips it and a second
        // restores it.
        boolean was = mute.isSelected();
        tap(R.id.fragment_exploration_mute_image);
        assertEquals(!was, mute.isSelected());
        tap(R.id.fragment_exploration_mute_image);
        assertEquals(was, mute.isSelected());
    }

    /** A user with no diamonds left gets the vote card. */
    @Test
    public void voteCardVotesWithCountdownAndCloseDropsIt() throws Exception {
        // Logs in first because the collect calls go out with the current session; taking g107 and
        // g108 leaves this user no diamonds, so Main opens on the vote card.
        login("13800000003");
        for (String id : new String[]{"g107", "g108"}) {
            String[] body = new String[1];
            Services.api.collectIntegral(id, value -> body[0] = value);
            waitFor(() -> body[0] != null);
        }
        startMain("13800000003");
        List<String> card = screen();
        assertTrue(card.toString(), card.containsAll(Arrays.asList("火星矿工", "深圳市", "今天又收了一大把蓝钻，豪华基地指日可待！")));
        // The first card is a user's row, not the official one.
        assertFalse(card.contains("官方"));
        // Main's refresh 2 s in (the server's 3.20 + 1 for collecting) reloads the list; a vote sent
        // before it would be cancelled with that load
        waitFor(() -> "4.20".contentEquals(view(R.id.fragment_exploration_acceleration_value_text).getText()));

        tap(R.id.fragment_exploration_praise_linear);
        // The vote raises the mask count to 3 and acceleration from 4.20 to 4.21, brings the
        // official row in as the next card, and drops the voted row from the server's vote list.
        waitFor(() -> "3".contentEquals(view(R.id.fragment_exploration_avatar_mask_text).getText()));
        waitFor(() -> ShadowToast.getLatestToast() != null && "投票成功".equals(toast()));
        waitFor(() -> screen().contains("官方"));
        assertTrue(screen().contains("【官方】火星基地第一期蓝钻挖矿活动开启，快来视察火星吧！"));
        assertEquals("4.21", view(R.id.fragment_exploration_acceleration_value_text).getText().toString());
        assertFalse(voteList().contains("今天又收了一大把蓝钻"));

        // Closing the card shows the exploring layout instead and removes the official row from
        // both the screen and the vote list.
        tap(R.id.fragment_exploration_exploring_title_close_image);
        waitFor(() -> main.findViewById(R.id.activity_my_station_exploring_layout).getVisibility() == View.VISIBLE);
        assertFalse(screen().contains("官方"));
        assertFalse(voteList().contains("火星基地第一期"));
    }
}
