/*
 * Drives the Notices and Ranking screens reached from the Station tab, logging in and opening the
 * tab through StationTest's helpers and then following each click to the screen it starts. The
 * notice tests pick the date headings out of the visible texts and compare them with a sorted
 * copy. They then change the backend and send a drawn pull gesture so that the list reloads. The
 * ranking test finds each tab's list through the fragment manager and checks its texts in screen
 * order. It then switches tabs by finding the wealth tab's label in the tab strip.
 */
package com.torsavio.marsstation;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.activity.NoticeActivity;
import com.torsavio.marsstation.ui.activity.RankingListActivity;
import com.torsavio.marsstation.ui.fragment.ranking.DiligenceFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static com.torsavio.marsstation.StationTest.A;
import static com.torsavio.marsstation.StationTest.C;
import static com.torsavio.marsstation.StationTest.click;
import static com.torsavio.marsstation.StationTest.openStationTab;
import static com.torsavio.marsstation.StationTest.shown;
import static com.torsavio.marsstation.StationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Notices and Ranking, both opened from the Station tab. */
public class RankingNoticeTest extends AppTest {

    /**
     * Returns the NoticeActivity started by tapping the Station tab's notice image; the phone
     * number chooses whose notices the backend serves.
     */
    private static NoticeActivity openNotices(String phone) throws Exception {
        MainActivity main = openStationTab(phone);
        click(main, R.id.fragment_station_notice_image);
        return next(main, NoticeActivity.class);
    }

    /**
     * Keeps, in screen order, only texts that are exactly four digits, a dash, two digits, a dash
     * and two digits. matches() needs the whole text to fit, so notice lines and a date inside a
     * longer text are skipped.
     */
    private static List<String> dates(View root) {
        List<String> dates = new ArrayList<>();
        for (String text : texts(root)) {
            if (text.matches("\\d{4}-\\d{2}-\\d{2}")) {
                dates.add(text);
            }
        }
        return dates;
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pullToRefresh(NoticeActivity notices) {
        // The touch goes to the parent of swipe_target, the layout that wraps the list and handles
        // the pull, not to the list itself.
        View layout = (View) notices.findViewById(R.id.swipe_target).getParent();
        long t = SystemClock.uptimeMillis();
        // The finger goes down near the top and moves down in steps of 30, 160 and 400 pixels.
        // That ends 590 below the start, a drag the tests below see reload the list.
        float[] ys = {10, 40, 200, 600};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            // Each move is stamped 20 ms after the previous one, counted from the down time t, so
            // the events stay in order.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // Lifting at the last y ends the gesture at t + 100.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[3], 0));
    }

    @Test
    public void noticesAreGroupedByDate() throws Exception {
        NoticeActivity notices = openNotices(A);
        View root = notices.getWindow().getDecorView();
        // Notices arrive from the backend asynchronously, so the texts are read only once a known
        // notice is on screen.
        waitFor(() -> texts(root).contains("欢迎来到火星基地"));
        assertTrue(texts(root).contains("红色星球 收取了你的蓝钻"));
        List<String> dates = dates(root);
        // The TreeSet drops repeated dates and sorts the rest, and descendingSet puts the newest
        // first; yyyy-MM-dd strings sort the same way as the dates they name.
        List<String> newestFirst = new ArrayList<>(new TreeSet<>(dates).descendingSet());
        assertEquals(3, newestFirst.size());
        // Comparing the raw list with the deduplicated one also proves that no day heading appears
        // twice.
        assertEquals(newestFirst, dates); // the server's order: the newest day first
        assertEquals("消息", text(notices, R.id.common_base_title_text));

        // The backend change alone does not touch the screen; only the pull below reloads the
        // list.
        backend.dropOldestTip("o_mars_10001"); // the oldest day has no notice any more
        pullToRefresh(notices);
        waitFor(() -> !texts(root).contains("欢迎来到火星基地"));
        // The two newest days stay, still in the same order.
        assertEquals(newestFirst.subList(0, 2), dates(root));
    }

    /** No notices: the empty text; one comes, and a pull shows it in place of the empty text. */
    @Test
    public void emptyNoticesThenPullToRefresh() throws Exception {
        // User C starts with no notices, so the empty text is the state to wait for.
        NoticeActivity notices = openNotices(C);
        waitFor(() -> shown(notices, R.id.common_empty_text));

        // As A, collecting g107 from o_mars_10003 gives C a notice. The one-element array carries
        // the callback's value out of the lambda, and a non-null value marks the call as done.
        login(A);
        String[] collected = new String[1];
        Services.api.collectIntegralForUser("o_mars_10003", "g107", value -> collected[0] = value);
        waitFor(() -> collected[0] != null);
        // Switching back to C before the pull makes the reload fetch C's notices.
        login(C);

        pullToRefresh(notices);
        View root = notices.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("火星矿工 收取了你的蓝钻"));
        assertFalse(shown(notices, R.id.common_empty_text));
    }

    @Test
    public void rankingTabsShowTopThreeRowsAndMyRank() throws Exception {
        // The fourth test user, whose own rank reads 4 on both lists.
        MainActivity main = openStationTab("13800000004");
        click(main, R.id.fragment_station_my_rank_linear);
        RankingListActivity ranking = next(main, RankingListActivity.class);
        waitFor(() -> text(ranking, R.id.item_fragment_ranking_my_ranking_text).equals("4"));
        assertEquals("0.00", text(ranking, R.id.layout_ranking_list_my_num_text));
        View diligence = null, wealth = null;
        // The lists are told apart by type: the DiligenceFragment holds one list, and any other
        // fragment that has a view is taken as the wealth list.
        for (Fragment fragment : ranking.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiligenceFragment) {
                diligence = fragment.getView();
            } else if (fragment.getView() != null) {
                wealth = fragment.getView();
            }
        }
        // Copies that the lambda below can capture, because the loop reassigns diligence and
        // wealth.
        View d = diligence, w = wealth;
        waitFor(() -> texts(d).contains("火星居民0004") && texts(w).contains("火星居民0004"));
        // Rows read as name then value for the top three, followed by my rank, my name and my
        // value.
        assertEquals(Arrays.asList("红色星球", "12.30", "火星矿工", "35.50", "奥林匹斯山", "3.20", "4", "火星居民0004", "0.00"),
                texts(d));
        assertEquals(Arrays.asList("红色星球", "48.2", "火星矿工", "120.5", "奥林匹斯山", "8", "4", "火星居民0004", "5"),
                texts(w));

        View strip = ranking.findViewById(R.id.activity_ranking_list_pager_sliding_tab);
        ArrayList<View> tabs = new ArrayList<>();
        // The tab is found by its label inside the strip and clicked, which switches the pager to
        // the wealth list.
        strip.findViewsWithText(tabs, "财富榜", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        // My value follows the selected tab, 0.00 on diligence and 5 on wealth, while my rank
        // stays 4.
        waitFor(() -> text(ranking, R.id.layout_ranking_list_my_num_text).equals("5"));
        assertEquals("4", text(ranking, R.id.item_fragment_ranking_my_ranking_text));
    }
}
