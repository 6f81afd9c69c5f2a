/*
 * Runs the main exploration screen, which shows one of three things: a floating guest panel when
 * nobody is logged in, a page of up to ten collectable diamonds scattered over a 2×5 grid, or,
 * once no diamonds remain, a voting panel showing one user post at a time. Tapping a diamond nulls
 * its list entry, sends a collect request and flies the view to a fixed target; when every view on
 * the page is hidden, the next ten entries are laid out. A scrolling notice line and a three-line
 * tips ticker fed from finished tasks each load through their own disposable. Balance text and a
 * mute toggle round out the screen. showExploring, animateAmount, buildNoticeText and
 * onFinishedTasksLoaded are not called within this class.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapt.screen.util.ScaleUtil;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.dynamic.DynamicListData;
import com.torsavio.marsstation.data.integral.GrowDiamondData;
import com.torsavio.marsstation.data.notice.NoticeData;
import com.torsavio.marsstation.data.task.FinishedTaskData;
import com.torsavio.marsstation.session.SoundPlayer;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseFragment;
import com.torsavio.marsstation.util.ClickUtil;
import com.torsavio.marsstation.util.DrawableUtil;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.ResponseUtil;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.util.ViewLayoutUtil;
import com.torsavio.marsstation.view.DrawableSpan;

import customer.app_base.EmptyUtils;
import customer.app_base.ToastUtils;
import customer.app_base.view.BindView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A single click handler serves every button and all ten diamond views; initData wires them, and
 * releaseResources tears down timers, animators and requests.
 */
public class FragmentExploration extends BaseFragment implements View.OnClickListener {

    //加速按钮
    @BindView(R.id.fragment_exploration_accelerate_text)
    TextView accelerateText;
    //我的蓝钻
    @BindView(R.id.fragment_exploration_diamond_amount_text)
    TextView diamondAmountText;
    /**
     * Shows the user's acceleration total with two decimals, set in updateDiamondAmount.
     */
    @BindView(R.id.fragment_exploration_acceleration_value_text)
    TextView accelerationValueText;
    //火星指南
    @BindView(R.id.fragment_exploration_mars_guide_text)
    TextView marsGuideText;
    //统帅登机
    @BindView(R.id.fragment_exploration_unregistered_layout)
    View unregisteredLayout;
    //视察火星
    @BindView(R.id.fragment_exploration_exploring_layout)
    View exploringContainer;
    //取消视察图标
    @BindView(R.id.fragment_exploration_exploring_title_close_image)
    View exploringCloseImage;
    //赞同布局
    @BindView(R.id.fragment_exploration_praise_linear)
    View praiseLinear;
    //反对布局
    @BindView(R.id.fragment_exploration_down_linear)
    View downLinear;
    //赞同图标
    @BindView(R.id.praise_image)
    ImageView praiseImage;
    //反对图标
    @BindView(R.id.down_image)
    ImageView downImage;
    //遮罩文字
    @BindView(R.id.fragment_exploration_avatar_mask_text)
    TextView avatarMaskText;
    //toollayout头像
    @BindView(R.id.fragment_exploration_avatar_image)
    ImageView avatarImage;
    //头像遮罩
    @BindView(R.id.fragment_exploration_avatar_mask_relative)
    View avatarMaskRelative;
    //旋转动画View
    @BindView(R.id.activity_my_station_exploring_view)
    View activityExploringView;
    //登机loading图标
    @BindView(R.id.activity_my_station_exploring_layout)
    View exploringLayout;
    //toollayout昵称
    @BindView(R.id.fragment_exploration_nick_name_text)
    TextView nickNameText;
    //toollayout年龄
    @BindView(R.id.fragment_exploration_age_text)
    TextView ageText;
    //toollayout地区
    @BindView(R.id.fragment_exploration_region_text)
    TextView regionText;
    //一键收钻按钮
    @BindView(R.id.fragment_exploration_auto_image)
    View autoImage;
    //toollayout性别
    @BindView(R.id.fragment_exploration_gender_image)
    ImageView genderImage;
    //toollayout公告
    @BindView(R.id.fragment_exploration_notice_text)
    TextView noticeText;
    //toollayout类型
    @BindView(R.id.fragment_exploration_type_text)
    TextView typeText;
    //toollayout内容
    @BindView(R.id.fragment_exploration_content_text)
    TextView contentText;
    //toollayout左边tips
    @BindView(R.id.fragment_exploration_tips_layout)
    FrameLayout tipsLayout;
    //sound 按钮
    @BindView(R.id.fragment_exploration_mute_image)
    Button muteButton;

    /**
     * Sent as the page-size argument of the post-list request, which always asks for page 1.
     */
    private String pageSize = "20";
    /**
     * The head element is the post currently shown and voted on; loadNextDynamic removes it after
     * a vote and refetches when the list runs dry.
     */
    List<DynamicListData> dynamicList;
    TimerTask autoSwipeTask;
    /**
     * startAutoSwipe is only reached from a vote tap while this still equals its starting value of
     * 3.
     */
    int swipeStep = 3;//轮训次数
    /**
     * Runs CountdownTimerTask on the Timer's own background thread rather than the UI thread;
     * releaseResources cancels it and sets it to null.
     */
    Timer scheduleTimer = new Timer();//定时器
    /**
     * Vote type passed to voteDynamic: "up", "down" or "close", set by the matching tap before
     * submitVote runs.
     */
    String actionType;
    private Animation shakeAnimation;

    /**
     * Parent of the ten diamond views and the view that receives status-bar padding;
     * releaseResources sets it to null, and refreshData checks for that.
     */
    @BindView(R.id.fragment_exploration_root_view)
    RelativeLayout rootView;

    /**
     * Index in diamondList of the entry bound to the first diamond view; onDiamondFlyEnd raises it
     * by the view count (10) per finished page.
     */
    int diamondOffset = 0;//偏移量
    /**
     * Entries are replaced with null once tapped or auto-collected, so a null entry means that
     * diamond was already handled.
     */
    List<GrowDiamondData> diamondList;
    /**
     * Exactly ten inflated item views reused across pages; view i shows diamondList entry
     * diamondOffset + i.
     */
    private List<View> diamondViews = new ArrayList<>();
    private Random random = new Random();
    /**
     * Holds the running fly-to-target AnimatorSet per diamond view, so cancelViewAnimation can
     * stop it.
     */
    private Map<View, AnimatorSet> itemAnimators = new HashMap<>();
    /**
     * Kept apart from the shared request disposable, so starting a diamond, post-list or vote
     * request never cancels the notice load.
     */
    private Disposable noticeDisposable;

    ValueAnimator amountAnimator;
    /**
     * Computed once in initNotice and reused by every icon span that buildNoticeText creates.
     */
    private int noticePaddingRight;
    private Drawable noticeIcon;

    private Disposable tipsDisposable;

    /**
     * Resting translationY of the second and third tip lines; each scroll step moves all three
     * lines up by tipsOffsetFirst.
     */
    int tipsOffsetFirst;
    int tipsOffsetSecond;
    private ValueAnimator tipsAnimator;
    /**
     * Wraps scrollTips so stopTips can remove any pending post of it from the handler.
     */
    Runnable tipsRunnable;
    /**
     * Index in finishedTasks of the next title loaded into the third tip line; scrollTips wraps it
     * around the list size.
     */
    private int tipIndex = 0;
    private int tipsColorPrimary;
    private int tipsColorSecondary;
    /**
     * Null until the first load; the size of the previous list decides how onFinishedTasksLoaded
     * starts the ticker.
     */
    private List<FinishedTaskData> finishedTasks = null;
    List<TextView> tipViews = new ArrayList<>();
    /**
     * Index of the diamond view the one-tap run is currently collecting; 0 while no run has moved
     * past the first view.
     */
    int nextDiamondIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exploration;
    }

    @Override
    protected void initData() {
        initHandler();
        // Each of these three init steps starts its own network request: the diamond list, the
        // notice list and the finished-task list.
        createDiamondViews();
        initNotice();
        initTips();
        updateDiamondAmount();
        updateMuteButton();

        StatusBarUtil.applyStatusBarPadding(rootView);

        accelerateText.setOnClickListener(this);
        diamondAmountText.setOnClickListener(this);
        unregisteredLayout.setOnClickListener(this);
        marsGuideText.setOnClickListener(this);
        exploringCloseImage.setOnClickListener(this);
        praiseLinear.setOnClickListener(this);
        downLinear.setOnClickListener(this);
        autoImage.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        // Loaded once and shared by the praise and down icons.
        shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
    }

    @Override
    protected void releaseResources() {
        // Panels and animations are stopped and the notice and tips requests disposed before the
        // views go away, so no animator or pending post keeps driving released views.
        hideExploring();
        hideUnregistered();
        cancelAllAnimations();
        disposeNotice();
        disposeTips();
        stopTips();
        cancelAmountAnimation();

        // Timer.cancel discards every scheduled task and ends the timer thread; the task is also
        // cancelled on its own in case it is still referenced.
        if (scheduleTimer != null) {
            scheduleTimer.cancel();
            scheduleTimer = null;
        }
        if (autoSwipeTask != null) {
            autoSwipeTask.cancel();
            autoSwipeTask = null;
        }
        // After rootView is set to null, refreshData returns straight away, so refresh calls after
        // release do nothing.
        rootView.removeView(noticeText);
        noticeText = null;
        rootView = null;
    }

    @Override
    protected String getPageName() {
        return "FragmentExploration";
    }

    @Override
    protected boolean checkLoginState() {
        return true;
    }

    public void refreshData() {
        // Skipped once the view is destroyed or released; otherwise the balance and tips reload,
        // and diamonds reload only while the voting panel or its loading spinner is visible.
        if (isViewDestroyed() || rootView == null) {
            return;
        }
        updateDiamondAmount();
        loadTips();
        if (isExploringVisible()) {
            loadDiamonds();
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps on the same view are dropped before any branch runs.
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        // Diamond taps are checked first and end handling here; while a one-tap run is past the
        // first view, diamond taps skip this check and match none of the branches below.
        if (nextDiamondIndex == 0 && tryCollectDiamond(view)) {
            return;
        }
        //加速
        if (view == accelerateText) {
            // Both the acceleration page and the assets page need a session; a logged-out user
            // goes through ResponseUtil.logout instead.
            if (UserSession.isLoggedIn()) {
                router.toWebView(UrlsCache.getAcceleration()).start(activity);
            } else {
                ResponseUtil.logout(activity);
            }
        }
        //我的蓝钻
        else if (view == diamondAmountText) {
            if (UserSession.isLoggedIn()) {
                router.toMyAssets().start(activity);
            } else {
                ResponseUtil.logout(activity);
            }
        }
        //用户未登录
        else if (view == unregisteredLayout) {
            // The guest panel always takes the logged-out path, without checking the session.
            ResponseUtil.logout(activity);
        }
        //火星指南
        else if (view == marsGuideText) {
            router.toWebView(UrlsCache.getStrategy()).start(activity);
        }
        //取消视察
        else if (view == exploringCloseImage) {
            // Closing sends its vote at once, with no countdown, unlike the up and down choices
            // below.
            actionType = "close";

            submitVote();
        }
        //赞同
        else if (view == praiseLinear) {
            actionType = "up";
            // Up and down only mark the choice here: the avatar mask is shown, the icons swap
            // selected state, the chosen icon shakes, and the countdown task is scheduled.
            avatarMaskRelative.setVisibility(View.VISIBLE);
            praiseImage.setImageResource(R.mipmap.fragment_exploration_praise_selected);
            downImage.setImageResource(R.mipmap.fragment_exploration_down_unselected);
            praiseImage.startAnimation(shakeAnimation);
            // Scheduled only while swipeStep still equals 3, so a second tap at another value does
            // not add another repeating task.
            if (swipeStep == 3) {
                startAutoSwipe();
            }
        }
        //反对
        else if (view == downLinear) {
            actionType = "down";
            avatarMaskRelative.setVisibility(View.VISIBLE);
            praiseImage.setImageResource(R.mipmap.fragment_exploration_praise_unselected);
            downImage.setImageResource(R.mipmap.fragment_exploration_down_selected);
            downImage.startAnimation(shakeAnimation);

            if (swipeStep == 3) {
                startAutoSwipe();
            }
        }
        //一键收钻
        else if (view == autoImage) {
            if (UserSession.isLoggedIn()) {
                // One-tap collection needs the user flag is_one_get == 1; the button stays
                // disabled until collectNextDiamond walks past the last view and enables it again.
                if (UserSession.getUser().is_one_get == 1) {
                    collectNextDiamond();
                    autoImage.setEnabled(false);
                } else {
                    // Shows the server-supplied tip when present, otherwise a fixed fallback
                    // message.
                    ToastUtils.show(UserSession.getUser().one_get_tip == null ? "升级到豪华基地才能使用一键收钻" : UserSession.getUser().one_get_tip);
                }
            } else {
                ResponseUtil.logout(activity);
            }
        }
        //免生开关
        else if (view == muteButton) {
            // Mute can only be toggled by a logged-in user; for a guest the logout path runs and
            // the state is left unchanged.
            if (!UserSession.isLoggedIn()) {
                ResponseUtil.logout(activity);
                return;
            }
            toggleMute();
        }
    }
    /**
     * 更新 muteButton 状态
     * 免生关闭时，muteButton置为selected状态
     */
    private void updateMuteButton() {
        // Any mute value other than 0 leaves the button unselected.
        if (UserSession.getMute() == 0) {
            muteButton.setSelected(true);
        } else {
            muteButton.setSelected(false);
        }
    }

    /**
     * 设置State状态
     * 免生关闭时muteButton置为 selected状态，
     */
    private void toggleMute() {
        // Flips between 0 and 1; any nonzero stored value becomes 0.
        if (UserSession.getMute() == 0) {
            UserSession.setMute(1);
            muteButton.setSelected(false);
        } else {
            UserSession.setMute(0);
            muteButton.setSelected(true);
        }
    }

    private void startAutoSwipe() {
        //每 500ms 执行一次
        autoSwipeTask = new CountdownTimerTask(this);
        // Fixed-delay schedule with no initial delay: the first run happens at once, then every
        // 500 ms on the timer thread until the task or timer is cancelled.
        scheduleTimer.schedule(autoSwipeTask, 0, 500);//计时器轮询3次
    }

    final void submitVote() {
        // This request shares the disposable with loadDiamonds and loadNextDynamic, so any list
        // or diamond load still in flight is cancelled. The vote always targets the head of
        // dynamicList, and nothing is sent while the list is null or empty.
        disposeRequests();

        if (dynamicList == null || dynamicList.size() == 0) {
            return;
        }
        // The vote targets the head post by its dynamic_id and takes the vote type from
        // actionType.
        disposable = api.voteDynamic(actionType, dynamicList.get(0).dynamic_id, new VoteCallback(this));
    }

    /**
     * 更新余额
     */
    private void updateDiamondAmount() {
        // The balance text comes preformatted from UserSession; the acceleration total uses two
        // decimals, so 1.5 shows as "1.50".
        diamondAmountText.setText(UserSession.getBluesAmountText());
        accelerationValueText.setText(String.format("%.2f", UserSession.getAccelerationTotal()));
    }

    /**
     * Resets paging and inflates exactly ten item views, matching the 2×5 grid in layoutDiamonds,
     * whose view index only reaches 9; changing the count means changing that grid too.
     */
    private void createDiamondViews() {
        diamondOffset = 0;
        diamondList = null;
        diamondViews.clear();
        itemAnimators.clear();
        for (int i = 0; i < 10; i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.fragment_exploration_diamond_item, null);
            rootView.addView(view);
            diamondViews.add(view);
        }
        loadDiamonds();
    }

    private void loadDiamonds() {
        // Starting the grow-list request first disposes whatever diamond, post-list or vote
        // request is pending in the shared disposable.
        disposeRequests();
        disposable = api.getGrowIntegralList(new GrowDiamondCallback(this));
    }

    private boolean tryCollectDiamond(View clickedView) {
        // Returns true for any of the ten diamond views, even one already collected, so such a tap
        // never falls through to the button branches.
        for (int diamondIndex = 0, itemCount = diamondViews.size(); diamondIndex < itemCount; diamondIndex++) {
            View diamondView = diamondViews.get(diamondIndex);
            if (diamondView == clickedView) {
                GrowDiamondData diamondData = diamondList.get(diamondOffset + diamondIndex);
                // The entry is nulled before the request, so a second tap on the same view while
                // it flies just returns true.
                diamondList.set(diamondOffset + diamondIndex, null);//处理一次后置为null
                if (diamondData == null) {
                    return true;
                }
                try {
                    long startTime = System.currentTimeMillis();
                    // A non-numeric integral skips the request, but the entry stays null and the
                    // fly animation and sound still run.
                    float bonus = Float.parseFloat(diamondData.integral);
                    api.collectIntegral(diamondData.grow_id, new DiamondCollectCallback(this, bonus, startTime, diamondView));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The view flies to a fixed point read from dimensions, scaled per axis.
                flyDiamondToTarget(
                        diamondView,
                        ScaleUtil.getSizeByAxis(activity, R.dimen.fragment_exploration_diamond_item_end_x_location, 0, true),
                        ScaleUtil.getSizeByAxis(activity, R.dimen.fragment_exploration_diamond_item_end_y_location, 0, false));
                playCollectSoundDelayed(diamondView);
                return true;
            }
        }
        return false;
    }

    /**
     * 布局余额view
     */
    final void layoutDiamonds() {
        // Picks one of three states: guest panel when logged out, voting flow when no uncollected
        // diamond remains, otherwise the diamond grid.
        if (!UserSession.isLoggedIn()) {
            cancelAllAnimations();
            hideExploring();
            showUnregistered();
            return;
        }

        // Empty means null, no entries, or only null entries, so a fully collected list also
        // switches to voting.
        if (isDiamondListEmpty()) {
            // The mute and one-tap buttons are hidden while voting and shown again when diamonds
            // return.
            if (muteButton.getVisibility() == View.VISIBLE) {
                muteButton.setVisibility(View.INVISIBLE);
                autoImage.setVisibility(View.INVISIBLE);
            }
            hideUnregistered();
            cancelAllAnimations();
            loadNextDynamic(false);
            return;

        } else {
            if (muteButton.getVisibility() == View.INVISIBLE) {
                muteButton.setVisibility(View.VISIBLE);
                autoImage.setVisibility(View.VISIBLE);
            }
        }

        hideUnregistered();
        hideExploring();

        // The group area is split into 5 columns and 2 rows; for a 500×240 group each cell is
        // 100×120, so view 7 (row 1, column 2) gets a left margin of 200 plus groupMarginLeft plus
        // its random x offset.
        final int groupWidth = ScaleUtil.getSizeByAxis(activity, R.dimen.fragment_exploration_diamond_group_width, 0, true);
        final int groupHeight = ScaleUtil.getSizeByAxis(activity, R.dimen.fragment_exploration_diamond_group_height, 0, false);
        final int groupMarginLeft = ScaleUtil.getSizeByAxis(activity, R.dimen.fragment_exploration_diamond_group_margin_left, 0, true);
        final int groupMarginTop = ScaleUtil.getSizeByAxis(activity, R.dimen.fragment_exploration_diamond_group_margin_top, 0, false);
        final int itemYDelta = ScaleUtil.getSizeByAxis(activity, R.dimen.fragment_exploration_diamond_item_y_delta, 0, false);
        final int cellWidth = groupWidth / 5;
        final int cellHeight = groupHeight / 2;

        // Walks from diamondOffset through at most ten entries and stops at the list's end, so on
        // a short last page the remaining views are not touched by this loop.
        for (int diamondIndex = diamondOffset, rowCount = 2, colCount = 5, i = 0,
             itemCount = diamondList.size(); i < rowCount; ++i) {
            for (int j = 0; j < colCount && diamondIndex < itemCount; ++j, ++diamondIndex) {
                int viewIndex = i * colCount + j;
                View diamondView = diamondViews.get(viewIndex);
                GrowDiamondData growDiamond = diamondList.get(diamondIndex);
                if (growDiamond == null) {
                    diamondView.setVisibility(View.INVISIBLE);
                } else {
                    cancelViewAnimation(diamondView);
                    diamondView.setVisibility(View.VISIBLE);
                    diamondView.setOnClickListener(this);
                    bindDiamond(diamondView, growDiamond);
                    // Measuring with unspecified specs gives the item's natural size before
                    // layout, which randomOffset needs to keep the item inside its cell.
                    diamondView.measure(0, 0);
                    int[] randomXY = randomOffset(cellWidth, cellHeight, diamondView.getMeasuredWidth(), diamondView.getMeasuredHeight());
                    int leftMargin = j * cellWidth + groupMarginLeft + randomXY[0];
                    int topMargin = i * cellHeight + groupMarginTop + randomXY[1];
                    ViewLayoutUtil.setLeftMargin(diamondView, leftMargin);
                    ViewLayoutUtil.setTopMargin(diamondView, topMargin);
                    diamondView.requestLayout();

                    // Even and odd view indexes float in opposite directions, so neighbouring
                    // diamonds move out of step.
                    if (viewIndex % 2 == 0) {
                        startFloatAnimation(diamondView, 0, itemYDelta);
                    } else {
                        startFloatAnimation(diamondView, itemYDelta, 0);
                    }
                }
            }
        }
    }

    /**
     * 点击一键收钻时模拟连续点击蓝钻
     */
    final void collectNextDiamond() {
        // Walks the views one index at a time; reaching the view count resets the index and
        // enables the one-tap button again.
        if (diamondViews.size() <= nextDiamondIndex) {
            nextDiamondIndex = 0;
            autoImage.setEnabled(true);
            return;
        }
        View diamondView = diamondViews.get(nextDiamondIndex);
        // Hidden views and null entries are skipped by recursing to the next index, so a run over
        // a sparse page finishes within one call chain.
        if (diamondView.getVisibility() == View.INVISIBLE) {
            nextDiamondIndex++;
            collectNextDiamond();
            return;
        }
        // With diamondOffset 10 and nextDiamondIndex 3, this reads and nulls diamondList entry 13.
        GrowDiamondData diamondData = diamondList.get(diamondOffset + nextDiamondIndex);
        diamondList.set(diamondOffset + nextDiamondIndex, null);//处理一次后置为null
        if (diamondData == null) {
            nextDiamondIndex++;
            collectNextDiamond();
            return;
        }
        try {
            long startTime = System.currentTimeMillis();
            float bonus = Float.parseFloat(diamondData.integral);
            api.collectIntegral(diamondData.grow_id, new DiamondCollectDelayCallback(this, bonus, startTime, diamondView));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        flyDiamondToTarget(
                diamondView,
                ScaleUtil.getSizeByAxis(activity, R.dimen.fragment_exploration_diamond_item_end_x_location, 0, true),
                ScaleUtil.getSizeByAxis(activity, R.dimen.fragment_exploration_diamond_item_end_y_location, 0, false));
        // After sending one diamond this returns without advancing nextDiamondIndex, so a later
        // call still starts from the same view index.
        playCollectSoundDelayed(diamondView);
    }

    /**
     * 绑定余额View
     */
    private void bindDiamond(View diamondView, GrowDiamondData growDiamond) {
        // Shows the integral string exactly as received, with no number formatting.
        TextView valueText = diamondView.findViewById(R.id.fragment_exploration_diamond_item_value_text);
        valueText.setText(growDiamond.integral);
    }

    /**
     * 随机生成布局位置
     */
    private int[] randomOffset(int groupWidth, int groupHeight, int width, int height) {
        // Picks a random offset so the item stays inside its cell: with a 100-wide cell and a
        // 60-wide item, offsetX falls in 0 to 39. nextInt(Integer.MAX_VALUE) is never negative, so
        // the remainder isn't either; an item at least as large as the cell gets 0.
        int offsetX = groupWidth > width ? random.nextInt(Integer.MAX_VALUE) % (groupWidth - width) : 0;
        int offsetY = groupHeight > height ? random.nextInt(Integer.MAX_VALUE) % (groupHeight - height) : 0;
        return new int[]{offsetX, offsetY};
    }

    /**
     * item上下流动动画
     */
    private void startFloatAnimation(View diamondView, int fromY, int toY) {
        // Moves between fromY and toY over one second each way, reversing each cycle; a repeat
        // count of Integer.MAX_VALUE keeps it going until cleared.
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Integer.MAX_VALUE);
        cancelViewAnimation(diamondView);
        diamondView.startAnimation(animation);
    }

    /**
     * 收取余额
     */
    private void flyDiamondToTarget(View diamondView, int toX, int toY) {
        // Clears the float animation and any earlier fly, and removes the click listener so the
        // view can't be tapped mid-flight; layoutDiamonds sets it again.
        cancelViewAnimation(diamondView);
        diamondView.setVisibility(View.VISIBLE);
        diamondView.setOnClickListener(null);

        // Animates translation, not margins, so the target is the offset from the current margin:
        // a left margin of 120 and toX 40 end at translationX -80.
        int fromX = ViewLayoutUtil.getLeftMargin(diamondView);
        ValueAnimator xAnimator = ValueAnimator.ofFloat(diamondView.getTranslationX(), toX - fromX);
        xAnimator.setInterpolator(new LinearInterpolator());
        // Each update checks that the view still exists, because the animator can outlive the
        // fragment's views.
        xAnimator.addUpdateListener(animation -> {
            if (!isViewDestroyed()) {
                diamondView.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        int fromY = ViewLayoutUtil.getTopMargin(diamondView);
        ValueAnimator yAnimator = ValueAnimator.ofFloat(diamondView.getTranslationY(), toY - fromY);
        yAnimator.setInterpolator(new DecelerateInterpolator());
        yAnimator.addUpdateListener(animation -> {
            if (!isViewDestroyed()) {
                diamondView.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        AnimatorSet set = new AnimatorSet();
        // X moves linearly and Y decelerates, both over 800 ms, so the item arcs into the target;
        // the set is stored so cancelViewAnimation can stop it.
        set.setDuration(800);
        set.playTogether(xAnimator, yAnimator);
        set.addListener(new CollectAnimationEndListener(this, diamondView));
        set.start();
        itemAnimators.put(diamondView, set);
    }

    /**
     * 收取余额
     */
    void onDiamondFlyEnd(View diamondView) {
        // Hides the view and zeroes its translation so the next layout starts from plain margins;
        // nothing is done once the view is destroyed.
        if (!isViewDestroyed()) {
            diamondView.setVisibility(View.INVISIBLE);
            diamondView.setTranslationX(0);
            diamondView.setTranslationY(0);
        } else {
            return;
        }
        AnimatorSet set = itemAnimators.get(diamondView);
        if (set != null) {
            itemAnimators.remove(diamondView);
        }
        // When every view on the page is hidden, the offset moves to the next ten: a 14-entry list
        // moves from offset 0 to 10 and shows entries 10 to 13, and a fully collected list
        // switches layoutDiamonds to voting.
        if (allDiamondsHidden()) {
            diamondOffset += diamondViews.size();
            layoutDiamonds();
        }
    }

    /**
     * 钻石列表数据全部收取完毕
     */
    private boolean allDiamondsHidden() {
        // A null list or a destroyed view counts as not finished, so no page advance happens then.
        if (diamondList == null || isViewDestroyed()) {
            return false;
        }
        for (View diamondView : diamondViews) {
            if (diamondView.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * 取消控件动画
     */
    private void cancelViewAnimation(View view) {
        // Stops both kinds of motion on a view: the float Animation via clearAnimation and any fly
        // AnimatorSet, which is taken out of the map before it is cancelled.
        view.clearAnimation();
        AnimatorSet set = itemAnimators.get(view);
        if (set != null) {
            itemAnimators.remove(view);
            set.cancel();
        }
    }

    /**
     * 取消所有余额控件动画
     */
    private void cancelAllAnimations() {
        for (View view : diamondViews) {
            cancelViewAnimation(view);
        }
    }

    /**
     * 钻石列表处理完毕
     */
    private boolean isDiamondListEmpty() {
        // For [null, null] this returns true; a single non-null entry makes it false.
        if (EmptyUtils.isNotEmptyCollection(diamondList)) {
            for (GrowDiamondData diamond : diamondList) {
                if (diamond != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 视察火星登机
     * 空投余额没加载,展示头像
     */
    void loadNextDynamic(boolean isSubmitCallback) {
        // Three cases: no posts fetches page 1 in "vote" mode; after a vote the head post is
        // dropped and the next one shown; otherwise the current head is shown again.
        if (dynamicList == null || dynamicList.size() <= 0) {
            disposeRequests();
            disposable = api.getDynamicList(pageSize, 1, "vote", new DynamicListCallback(this));
        } else if (isSubmitCallback) {
            dynamicList.remove(0);
            if (dynamicList.size() > 0) {
                showCurrentUser();
            } else {
                // The list is empty by now, so this call takes the first branch and fetches a
                // fresh page.
                loadNextDynamic(true);
            }
        } else {
            showCurrentUser();
        }
    }

    /**
     * 显示登机loading图标
     */
    final void showExploring() {
        // The profile panel is removed from layout with GONE while the loading spinner shows.
        exploringContainer.setVisibility(View.GONE);
        exploringLayout.setVisibility(View.VISIBLE);
        activityExploringView.clearAnimation();
        // The rotation starts through a posted runnable once the spinner has a height; before its
        // first layout, a global-layout listener is registered instead.
        if (activityExploringView.getHeight() > 0) {
            getHandler().post(() -> {
                if (isViewDestroyed()) {
                    return;
                }
                activityExploringView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.default_rotate));
            });
        } else {
            activityExploringView.getViewTreeObserver().addOnGlobalLayoutListener(new RotateStartLayoutListener(this));
        }
    }

    /**
     * 视察火星用户列表数据
     */
    final void showCurrentUser() {
        // Needs a non-empty dynamicList, since the head post is read without a check.
        exploringContainer.setVisibility(View.VISIBLE);
        showCloseButton();
        exploringLayout.setVisibility(View.GONE);
        activityExploringView.clearAnimation();
        DynamicListData dynamicData = dynamicList.get(0);
        //获取图像
        if (dynamicData.user_info.avatar != null && !dynamicData.user_info.avatar.equals("")) {
            ImageLoader.loadImageWithTransform(avatarImage, dynamicData.user_info.avatar);
        }
        //用户昵称
        nickNameText.setText(dynamicData.user_info.nick_name);
        // sex 1 hides the gender icon, sex 2 shows the male icon, and any other value shows the
        // female icon.
        if (dynamicData.user_info.sex != 1) {
            genderImage.setVisibility(View.VISIBLE);
            //显示男女图标
            genderImage.setImageResource(dynamicData.user_info.sex == 2 ? R.mipmap.activity_personal_center_male_icon : R.mipmap.activity_personal_center_female_icon);
        } else {
            genderImage.setVisibility(View.GONE);
        }
        if (dynamicData.user_info.area != null && !dynamicData.user_info.area.equals("") && !dynamicData.user_info.area.equals("未选择")) {
            regionText.setVisibility(View.VISIBLE);
            // Splits the area on hyphens: three or more parts show the second, as "X-Y-Z" shows
            // "Y", while one or two parts show the first, as "X-Y" shows "X".
            String[] areaSplit = dynamicData.user_info.area.split("-");
            if (areaSplit.length > 2) {
                regionText.setText(areaSplit[1]);
            } else {
                regionText.setText(areaSplit[0]);
            }
        } else {
            regionText.setVisibility(View.GONE);
        }
        if (dynamicData.user_info.birthday != null && !dynamicData.user_info.birthday.equals("")) {
            ageText.setVisibility(View.VISIBLE);
            // The text before the first hyphen of birthday is parsed as the birth year; age is the
            // current calendar year minus it, and an age of 0 is shown as 1.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int birthYear = Integer.parseInt(dynamicData.user_info.birthday.substring(0, dynamicData.user_info.birthday.indexOf("-")));
            int age = currentYear - birthYear;
            ageText.setText((age == 0 ? 1 : age) + "");
        } else {
            ageText.setVisibility(View.GONE);
        }
        // Only posts with data_from 1 show the type label; the others keep its space with
        // INVISIBLE.
        if (dynamicData.data_from == 1) {
            typeText.setVisibility(View.VISIBLE);
            typeText.setText("官方");
        } else {
            typeText.setVisibility(View.INVISIBLE);
        }
        // Lets long post content scroll inside its text view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentText.setText(dynamicData.content);
    }

    private void showCloseButton() {
        // An animation already attached means the close icon is spinning, so switching to the next
        // post doesn't restart it.
        if (exploringCloseImage.getAnimation() != null) {
            return;
        }
        if (exploringCloseImage.getHeight() > 0) {
            getHandler().post(() -> {
                if (isViewDestroyed()) {
                    return;
                }
                exploringCloseImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.default_rotate));
            });
        } else {
            exploringCloseImage.getViewTreeObserver().addOnGlobalLayoutListener(new CloseRotateLayoutListener(this));
        }
    }

    private boolean isExploringVisible() {
        // Counts as exploring when either the profile panel or its loading spinner is visible.
        return exploringContainer.getVisibility() == View.VISIBLE || exploringLayout.getVisibility() == View.VISIBLE;
    }

    private void hideExploring() {
        // Both panels become INVISIBLE rather than GONE, and both rotations stop.
        exploringContainer.setVisibility(View.INVISIBLE);
        exploringLayout.setVisibility(View.INVISIBLE);
        activityExploringView.clearAnimation();
        exploringCloseImage.clearAnimation();
    }

    private void showUnregistered() {
        unregisteredLayout.setVisibility(View.VISIBLE);
        // The guest panel floats with the same endless up-and-down animation as the diamonds.
        int yDelta = ScaleUtil.getSizeByAxis(activity, R.dimen.fragment_exploration_unregistered_layout_y_delta, 0, false);
        startFloatAnimation(unregisteredLayout, 0, yDelta);
    }


    private void hideUnregistered() {
        unregisteredLayout.setVisibility(View.INVISIBLE);
        unregisteredLayout.clearAnimation();
    }

    private void playCollectSoundDelayed(View diamondView) {
        // The sound plays 300 ms after the tap, via the diamond view's UI-thread queue.
        diamondView.postDelayed(() -> SoundPlayer.playSound(0), 300);
    }

    /**
     * Counts the balance text from one value to another over the given duration; going from 10 to
     * 12.3 ends showing "12.30000", since every frame uses five decimals.
     */
    void animateAmount(float from, float to, long duration) {
        cancelAmountAnimation();

        amountAnimator = ValueAnimator.ofFloat(from, to);
        amountAnimator.setInterpolator(new LinearInterpolator());
        amountAnimator.setDuration(duration);
        amountAnimator.addUpdateListener(animation -> {
            if (isViewDestroyed()) {
                return;
            }
            float amount = (float) animation.getAnimatedValue();
            diamondAmountText.setText(String.format("%.5f", amount));
        });
        amountAnimator.addListener(new AmountAnimationEndListener(this, to));
        amountAnimator.start();
    }

    private void cancelAmountAnimation() {
        // A finished animator is also set to null, so a later call always starts from a clean
        // state.
        if (amountAnimator != null) {
            if (amountAnimator.isRunning()) {
                amountAnimator.cancel();
            }
            amountAnimator = null;
        }
    }

    private void initNotice() {
        // The icon and its right padding are computed once here, before the notice request, and
        // reused for every notice line.
        noticePaddingRight = ScaleUtil.getSizeByAxis(activity, R.dimen.fragment_exploration_notice_drawable_padding_right, 0, true);
        noticeIcon = DrawableUtil.loadSquareDrawable(activity, R.mipmap.fragment_exploration_notice_icon, R.dimen.fragment_exploration_notice_drawable_size);
        loadNotice();
    }

    private void loadNotice() {
        disposeNotice();
        noticeDisposable = api.getNoticeList(new NoticeCallback(this));
    }

    CharSequence buildNoticeText(List<NoticeData> noticeList) {
        // Titles are joined by three tabs, each preceded by a one-space placeholder carrying the
        // icon: titles "A" and "B" give " A\t\t\t B" with icon spans at 0..1 and 5..6. Null
        // notices and titles without content are skipped, and an empty list yields empty text.
        final String EMPTY_SPACE = "\t\t\t";
        final String ICON_PLACEHOLDER = " ";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        DrawableSpan iconSpan;
        for (NoticeData notice : noticeList) {
            if (notice == null || !EmptyUtils.hasContent(notice.title)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(EMPTY_SPACE);
            }
            int start = builder.length();
            builder.append(ICON_PLACEHOLDER).append(String.valueOf(notice.title));
            // Each notice gets its own span object, because setting the same span again would move
            // it instead of adding a second icon.
            iconSpan = new DrawableSpan(noticeIcon, 0, noticePaddingRight);
            builder.setSpan(iconSpan, start, start + ICON_PLACEHOLDER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private void disposeNotice() {
        if (noticeDisposable != null) {
            if (!noticeDisposable.isDisposed()) {
                noticeDisposable.dispose();
            }
            noticeDisposable = null;
        }
    }

    /**
     * tipsLayout must hold at least three TextView children: the two visible lines plus the third
     * that scrolls in.
     */
    private void initTips() {
        //左下角user tips
        tipsColorPrimary = getResources().getColor(R.color.fragment_exploration_tips_text_color1);
        tipsColorSecondary = getResources().getColor(R.color.fragment_exploration_tips_text_color2);
        tipViews.clear();
        tipViews.add((TextView) tipsLayout.getChildAt(0));
        tipViews.add((TextView) tipsLayout.getChildAt(1));
        tipViews.add((TextView) tipsLayout.getChildAt(2));
        tipsRunnable = this::scrollTips;
        listenLayoutChanges();
        resetTipPositions();
        loadTips();
    }

    private void loadTips() {
        disposeTips();
        tipsDisposable = api.getFinishedTaskList(new FinishedTaskCallback(this));
    }

    private void listenLayoutChanges() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new TipsLayoutListener(this));
    }

    void onFinishedTasksLoaded(List<FinishedTaskData> list) {
        // A first load of one title shows it without scrolling, and two or more titles fill two
        // lines and start the ticker. Growing from one title to more starts scrolling; shrinking
        // from two or more to fewer stops it; otherwise the running ticker simply reads the new
        // list.
        int dataSize = list.size();
        int oldSize = finishedTasks == null ? 0 : finishedTasks.size();
        finishedTasks = list;
        if (oldSize == 0) {
            if (dataSize < 1) {
                return;
            }
            tipViews.get(0).setText(finishedTasks.get(0).title);
            if (dataSize > 1) {
                tipViews.get(1).setText(finishedTasks.get(1).title);
                tipIndex = 2;
                scrollTips();
            }
        } else if (oldSize == 1) {
            if (dataSize > 1) {
                tipViews.get(1).setText(finishedTasks.get(0).title);
                tipIndex = 2;
                scrollTips();
            }
        } else if (dataSize < 2) {
            stopTips();
        }
    }

    final void resetTipPositions() {
        // Rest state: the first line at 0 in the primary colour, the second at tipsOffsetFirst and
        // the third at tipsOffsetSecond, both in the secondary colour.
        tipViews.get(0).setGravity(Gravity.BOTTOM);
        tipViews.get(1).setGravity(Gravity.BOTTOM);
        tipViews.get(2).setGravity(Gravity.TOP);
        tipViews.get(0).setTextColor(tipsColorPrimary);
        tipViews.get(1).setTextColor(tipsColorSecondary);
        tipViews.get(2).setTextColor(tipsColorSecondary);
        tipViews.get(0).setTranslationY(0);
        tipViews.get(1).setTranslationY(tipsOffsetFirst);
        tipViews.get(2).setTranslationY(tipsOffsetSecond);
    }

    private void scrollTips() {
        cancelTipAnimation();
        resetTipPositions();
        // Needs a non-empty finishedTasks, since its size is the modulus; with 5 tasks, a tipIndex
        // of 5 wraps to 0 before the third line is filled.
        tipIndex %= finishedTasks.size();
        tipViews.get(2).setText(finishedTasks.get(tipIndex++).title);
        tipViews.get(0).setTextColor(tipsColorSecondary);
        tipViews.get(1).setTextColor(tipsColorPrimary);
        tipViews.get(2).setTextColor(tipsColorSecondary);
        // Over 300 ms all three lines slide up by tipsOffsetFirst, so the second line takes the
        // top slot and is recoloured primary as it moves.
        tipsAnimator = ValueAnimator.ofFloat(0, tipsOffsetFirst);
        tipsAnimator.setInterpolator(new LinearInterpolator());
        tipsAnimator.setDuration(300);
        tipsAnimator.addUpdateListener(animation -> {
            if (isViewDestroyed()) {
                return;
            }
            float value = (float) animation.getAnimatedValue();
            tipViews.get(0).setTranslationY(-value);
            tipViews.get(1).setTranslationY(tipsOffsetFirst - value);
            tipViews.get(2).setTranslationY(tipsOffsetSecond - value);
        });
        tipsAnimator.addListener(new TipsRotateAnimationEndListener(this));
        tipsAnimator.start();
    }


    final void cancelTipAnimation() {
        // Cancels only while running but always sets the field to null, so every scroll step
        // builds a fresh animator.
        if (tipsAnimator != null) {
            if (tipsAnimator.isRunning()) {
                tipsAnimator.cancel();
            }
            tipsAnimator = null;
        }
    }

    private void stopTips() {
        // Stops the current slide and removes any scroll step still waiting on the handler.
        cancelTipAnimation();
        getHandler().removeCallbacks(tipsRunnable);
    }

    private void disposeTips() {
        // Disposes only the finished-task request; notice and diamond requests are unaffected.
        if (tipsDisposable != null) {
            if (!tipsDisposable.isDisposed()) {
                tipsDisposable.dispose();
            }
            tipsDisposable = null;
        }
    }

}
