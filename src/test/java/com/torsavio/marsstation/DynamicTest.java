/*
 * Drives the Dynamic tab of Main and the Release screen against the test backend. openMain and
 * openDynamicTab reach the tab, list takes the RecyclerView of page 0 or 1 from the pager's
 * fragments, and firstRow waits for a text at the top of that list. Rows are written through the
 * app's api with the current session, then reloaded by a simulated pull or a scroll to the end, so
 * each check covers server and screen together. Any login must come before openMain, because
 * openMain picks its path from the session.
 */
package com.torsavio.marsstation;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.activity.LoginActivity;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.activity.ReleaseDynamicActivity;

import org.junit.Test;

import java.util.List;
import java.util.function.Function;

import customer.app_base.net.StringCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Dynamic tab and releasing a dynamic. */
public class DynamicTest extends AppTest {

    /**
     * A logged-in session goes straight to Main; otherwise Login is expected, its guest button is
     * tapped, and 3000 frames are allowed before Main is expected.
     */
    static MainActivity openMain() {
        Activity splash = startApp();
        if (UserSession.isLoggedIn()) {
            return next(splash, MainActivity.class);
        }
        LoginActivity login = next(splash, LoginActivity.class);
        login.findViewById(R.id.activity_login_tourists_button).performClick();
        frames(3000);
        return next(login, MainActivity.class);
    }

    /** Main with the Dynamic tab shown. */
    static MainActivity openDynamicTab() {
        MainActivity main = openMain();
        main.findViewById(R.id.activity_main_dynamic_layout).performClick();
        frames(100);
        return main;
    }

    /** The list of the All (0) or My (1) page. */
    static RecyclerView list(MainActivity main, int page) {
        // instantiateItem returns the page's fragment and the list is its swipe_target view; the
        // fragment's view must already exist, so this is called after openDynamicTab has shown the
        // tab.
        ViewGroup pager = main.findViewById(R.id.fragment_dynamic_list_viewer_pager);
        return ((android.support.v4.app.Fragment) ((android.support.v4.view.ViewPager) pager).getAdapter()
                .instantiateItem(pager, page)).getView().findViewById(R.id.swipe_target);
    }

    /**
     * Waits for the list's first row to show this text, scrolled to the top (a row inserted at the
     * top lands above the rows in view).
     */
    static void firstRow(RecyclerView list, String content) throws Exception {
        // Scrolling back to row 0 on each check brings an inserted row into view; the text must be
        // within the first four texts shown, with more than two in all, so a match further down
        // the list does not count.
        waitFor(() -> {
            list.scrollToPosition(0);
            frames(10);
            List<String> shown = texts(list);
            return shown.size() > 2 && shown.contains(content) && shown.indexOf(content) < 4;
        });
    }

    /** The answer of a call to the app's api, made with the session as it stands. */
    static String answer(Function<StringCallback, Object> call) throws Exception {
        // The one-element array carries the callback's value out of the lambda, since a captured
        // local must stay effectively final; only a non-null value ends the wait, and the call's
        // own return value is ignored.
        String[] body = new String[1];
        call.apply(value -> body[0] = value);
        waitFor(() -> body[0] != null);
        return body[0];
    }

    static void publish(String content) throws Exception {
        // The answer is dropped, so a refused publish shows only as a row that never appears.
        answer(cb -> Services.api.publishDynamic(content, "1", cb));
    }

    static void touch(View view, int action, float y, long time) {
        MotionEvent event = MotionEvent.obtain(0, time, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger pulls the list down by 300 px and lets go. */
    static void pull(RecyclerView list) {
        // Events go to the list's parent, the layout that turns a pull into a refresh, not to the
        // list itself.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        touch(layout, MotionEvent.ACTION_DOWN, 20, t);
        // From the down at y 20, moves land at 60, 100 … 300, each 50 ms after the last, and the
        // release at 320 completes the 300 px pull.
        for (int y = 60; y <= 320; y += 40) {
            touch(layout, MotionEvent.ACTION_MOVE, y, t += 50);
        }
        touch(layout, MotionEvent.ACTION_UP, 320, t + 50);
    }

    /** Scrolls to the last row and waits for the footer's delayed load to be answered. */
    static void scrollToBottom(RecyclerView list) throws Exception {
        // The last adapter position is the footer row; 1000 frames cover the scroll and the
        // footer's load.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        frames(1000);
    }


    @Test
    public void dynamicTabListsAllAndMineRefreshesByPullAndOpensRelease() throws Exception {
        login("13800000001");
        MainActivity main = openDynamicTab();
        RecyclerView all = list(main, 0);
        RecyclerView my = list(main, 1);
        firstRow(all, "有没有人一起建造标准基地？");
        firstRow(my, "今天又收了一大把蓝钻，豪华基地指日可待！");
        // My holds only this user's rows, so the row that heads All must be absent there.
        assertFalse(texts(my).contains("有没有人一起建造标准基地？"));

        publish("刚刚写下的动态");
        pull(all);
        firstRow(all, "刚刚写下的动态");

        main.findViewById(R.id.fragment_dynamic_floating).performClick();
        next(main, ReleaseDynamicActivity.class);
    }

    @Test
    public void loadMoreAtTheBottomAppendsTheNextPageThenShowsTheEnd() throws Exception {
        login("13800000001");
        for (int i = 1; i <= 8; i++) {
            publish("动态" + i);
        }
        RecyclerView all = list(openDynamicTab(), 0);
        firstRow(all, "动态8");
        // Ten rows plus the footer item.
        assertEquals(10 + 1, all.getAdapter().getItemCount());

        scrollToBottom(all);
        // The next page adds two rows (12 plus the footer); a second scroll to the end then shows
        // the end-of-list text while an older row is still listed.
        waitFor(() -> all.getAdapter().getItemCount() == 12 + 1);
        scrollToBottom(all);
        waitFor(() -> texts(all).contains("没有更多了"));
        assertTrue(texts(all).contains("火星的日落是蓝色的。"));
    }

    @Test
    public void releaseWeighsOptionsAgainstTheBalanceRefusesIncompleteInputAndPublishes() throws Exception {
        login("13800000003");
        MainActivity main = openDynamicTab();
        firstRow(list(main, 0), "有没有人一起建造标准基地？");
        firstRow(list(main, 1), "有没有人一起建造标准基地？");
        main.findViewById(R.id.fragment_dynamic_floating).performClick();
        ReleaseDynamicActivity release = next(main, ReleaseDynamicActivity.class);
        RecyclerView options = release.findViewById(R.id.choose_list);
        // Three options load; the second is enabled and the third disabled for this account.
        waitFor(() -> options.getChildCount() == 3);
        assertEquals("C.全站发布：推送给200位火星居民", texts(options).get(2));
        assertTrue(options.getChildAt(1).isEnabled());
        assertFalse(options.getChildAt(2).isEnabled());

        View send = release.findViewById(R.id.release_dynamic_send_btn);
        send.performClick();
        assertEquals("内容不能为空", toast());
        ((TextView) release.findViewById(R.id.release_dynamic_edit)).setText("火星上的新动态");
        // The counter counts the seven characters just set, out of 250.
        assertEquals("7/250", ((TextView) release.findViewById(R.id.release_dynamic_count_text)).getText().toString());
        send.performClick();
        assertEquals("请选择一个选项", toast());

        options.getChildAt(1).performClick();
        send.performClick();
        // With text and an option chosen, the screen finishes and the new row heads both pages.
        waitFor(release::isFinishing);
        assertEquals("发布成功", toast());
        firstRow(list(main, 0), "火星上的新动态");
        firstRow(list(main, 1), "火星上的新动态");
        // The balance is 3 both in the session and on the server; passing the body as the message
        // prints it on failure.
        assertEquals(3.0, UserSession.getBluesAmount(), 0.001);
        String user = answer(Services.api::getUserInfo);
        assertTrue(user, user.contains("\"blues_amount\":\"3\""));
    }

    @Test
    public void guestFeedButtonLeadsToLogin() throws Exception {
        // No login here, so openMain takes the guest path and the floating button leads to Login.
        MainActivity main = openDynamicTab();
        firstRow(list(main, 0), "有没有人一起建造标准基地？");
        main.findViewById(R.id.fragment_dynamic_floating).performClick();
        next(main, LoginActivity.class);
    }
}
