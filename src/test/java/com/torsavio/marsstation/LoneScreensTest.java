/*
 * Starts the photo browser from Main and several screens directly by intent, each with a logged-in
 * session from the @Before step. start runs an activity through its whole setup without any
 * caller, shown gathers its texts, and drag plays a slow vertical drag on the browser's pager. The
 * tests check what each screen shows and where its taps lead, with server state such as the
 * sign-in made through answer before the screen loads.
 */
package com.torsavio.marsstation;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.ui.activity.CommentsActivity;
import com.torsavio.marsstation.ui.activity.DailyTasksActivity;
import com.torsavio.marsstation.ui.activity.HomePageActivity;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.activity.MyAssetsActivity;
import com.torsavio.marsstation.ui.activity.MyMedalActivity;
import com.torsavio.marsstation.ui.activity.MyProfileActivity;
import com.torsavio.marsstation.ui.activity.PersonalCenterActivity;
import com.torsavio.marsstation.ui.activity.PhotoBrowseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torsavio.marsstation.DynamicTest.answer;
import static com.torsavio.marsstation.DynamicTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo browser, and the screens that no code starts, started by intent. */
public class LoneScreensTest extends AppTest {

    @Before
    public void loggedIn() throws Exception {
        login("13800000001");
    }

    /**
     * setup takes the activity through create, start, resume and visible, with a plain intent.
     */
    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * A finger on the photo moves from y 100 down to the given y, slowly, and lets go. The pager
     * takes any release within 300 ms of the wall clock for a tap, which closes it too.
     */
    static void drag(View pager, int toY) throws InterruptedException {
        // The down lands at y 100, then moves run from y 160 to toY in 20 px steps with 100 frames
        // between: toY 300 gives eight moves, toY 180 only two.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 100, 0));
        for (int y = 160; y <= toY; y += 20) {
            frames(100);
            pager.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        // The sleep uses real time because the pager's tap window is measured on the wall clock.
        Thread.sleep(300);
        pager.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 160, toY, 0));
    }

    @Test
    public void avatarOpensFullScreenPhotoThatADragDownCloses() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.activity_main_mine_layout).performClick();
        frames(100);
        main.findViewById(R.id.activity_personal_center_title_avatar_image).performClick();
        PhotoBrowseActivity photo = next(main, PhotoBrowseActivity.class);
        frames(100);
        // The browser runs full screen and holds the single avatar page.
        assertTrue((photo.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewPager pager = photo.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.findViewWithTag(0).findViewById(R.id.image_view).isShown());

        // A drag to 300 closes the browser with RESULT_OK and the shown index 0 as its result.
        drag(pager, 300);
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        assertEquals(0, shadowOf(photo).getResultIntent().getIntExtra("index", -1));
    }

    @Test
    public void browserOpensAtTheGivenPhotoAndAShortDragPutsItBack() throws Exception {
        MainActivity main = openMain();
        // Three photos opened at index 1 start on the second page.
        PhotoBrowseActivity.start(main, new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")), 1, null);
        PhotoBrowseActivity photo = next(main, PhotoBrowseActivity.class);
        frames(100);
        ViewPager pager = photo.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // A drag of 80 px is too short to close; after 400 frames the photo is back at scale 1
        // with no offset.
        drag(pager, 180);
        frames(400);
        assertFalse(photo.isFinishing());
        View image = pager.findViewWithTag(1).findViewById(R.id.image_view);
        assertEquals(1f, image.getScaleY(), 0.01f);
        assertEquals(0f, image.getTranslationY(), 0.5f);
    }

    @Test
    public void dailyTasksListTodaysTasksAndTheSuperTaskGrid() throws Exception {
        // Signing in first marks the sign-in task done.
        answer(Services.api::signIn);
        DailyTasksActivity tasks = start(DailyTasksActivity.class);
        waitFor(() -> shown(tasks).contains("火星24小时"));
        assertEquals(Arrays.asList("加速", "每日签到", "+1", "已完成", "视察火星", "未完成", "去完成"), shown(tasks).subList(0, 7));
        assertTrue(shown(tasks).containsAll(Arrays.asList("发布动态", "邀请好友", "邀请好友加入火星基地", "火星之声", "开启火星之声")));
        ViewGroup grid = tasks.findViewById(R.id.activity_daily_tasks_recycler_foot_grid);
        // In the super-task grid only the second cell shows its hot mark.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.activity_daily_tasks_hot).getVisibility());
        assertFalse(grid.getChildAt(0).findViewById(R.id.activity_daily_tasks_hot).isShown());
    }

    /** The menu row at this position, scrolled into view. */
    static View row(RecyclerView menu, int position) {
        // Scrolling and laying out first makes sure a holder exists for the position; otherwise
        // the lookup returns null.
        menu.scrollToPosition(position);
        frames(40);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void personalCenterShowsTheProfileAndItsMenuOpensPages() throws Exception {
        PersonalCenterActivity center = start(PersonalCenterActivity.class);
        // The header reads from the logged-in user's profile, in this order.
        assertEquals(Arrays.asList("个人中心", "火星矿工", "ID：13800000001", "Lv.4", "火星排名：1", "已开拓区域：1/3", "挖矿使我快乐"),
                shown(center).subList(0, 7));
        RecyclerView menu = center.findViewById(R.id.activity_personal_center_recycler);
        // Rows 0, 1 and 2 open My Assets, the home page with the profile text seen above, and My
        // Profile, in that order.
        row(menu, 0).findViewById(R.id.activity_personal_center_recycler_click_relative).performClick();
        next(center, MyAssetsActivity.class);
        row(menu, 1).findViewById(R.id.activity_personal_center_recycler_click_relative).performClick();
        assertTrue(shown(next(center, HomePageActivity.class)).contains("挖矿使我快乐"));
        assertEquals("个人资料", texts(row(menu, 2)).get(0));
        row(menu, 2).findViewById(R.id.activity_personal_center_recycler_click_relative).performClick();
        next(center, MyProfileActivity.class);
    }

    @Test
    public void commentsShowItsListAndMedalsTheirGrid() throws Exception {
        CommentsActivity comments = start(CommentsActivity.class);
        // Comments shows only its title text besides its list.
        assertEquals(Arrays.asList("评论列表"), shown(comments));
        assertTrue(comments.findViewById(R.id.activity_comments_recycler).isShown());
        MyMedalActivity medals = start(MyMedalActivity.class);
        // Medals load after start, so the grid is waited for before the full text list is
        // compared.
        waitFor(() -> shown(medals).contains("精灵勋章"));
        assertEquals(Arrays.asList("我的勋章", "财富勋章", "精灵勋章"), shown(medals));
    }
}
