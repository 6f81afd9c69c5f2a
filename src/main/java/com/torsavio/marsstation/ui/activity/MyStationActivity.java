/*
 * Shows the signed-in user's own summary beside another user's station, and lets the user collect
 * that station's grow diamonds; the other user's open id arrives in the "other_openid" extra.
 * initDiamonds adds ten reusable diamond views to the root layout and requests the diamond list.
 * layoutDiamonds places up to ten entries, starting at diamondOffset, in a grid of two rows by
 * five, so view i shows diamonds[diamondOffset + i]. Tapping a collectable diamond marks its entry
 * null and sends a collect request, and animatorMap tracks each view's fly-away animation. Once
 * every view is hidden, the offset moves on by ten and the next page is laid out; when no non-null
 * entry is left, a rotating exploration placeholder is shown instead.
 */
package com.torsavio.marsstation.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapt.screen.util.ScaleUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsavio.marsstation.GlobalApplication;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.Station;
import com.torsavio.marsstation.data.account.UserData;
import com.torsavio.marsstation.data.integral.GrowDiamondData;
import com.torsavio.marsstation.session.SoundPlayer;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.util.DateUtil;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.ViewLayoutUtil;

import customer.app_base.EmptyUtils;
import customer.app_base.ToastUtils;
import customer.app_base.view.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@BindView(R.layout.activity_my_station)
public class MyStationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_my_station_exploring_layout)
    View explorationLayout;

    @BindView(R.id.common_base_title_image)
    View backView;

    @BindView(R.id.common_base_title_text)
    TextView titleText;

    @BindView(R.id.activity_my_station_exploring_view)
    View explorationView;

    @BindView(R.id.activity_my_station_root_view)
    RelativeLayout rootLayout;

    @BindView(R.id.activity_my_station_other_name_text)
    TextView otherNameText;

    @BindView(R.id.activity_my_station_avatar_image)
    ImageView avatarImage;

    @BindView(R.id.my_station_gender_image)
    ImageView genderImage;

    @BindView(R.id.activity_my_station_other_avatar_image)
    ImageView otherAvatarImage;

    @BindView(R.id.activity_my_station_assets_text)
    TextView assetsText;

    @BindView(R.id.activity_my_station_name_text)
    TextView nameText;

    @BindView(R.id.activity_my_station_other_id_text)
    TextView otherIdText;

    @BindView(R.id.fragment_station_station_icon_image)
    ImageView stationIconImage;

    @BindView(R.id.fragment_station_station_loading_view)
    View stationLoadingView;

    @BindView(R.id.activity_my_station_other_info_layout)
    View otherInfoLayout;

    /**
     * Open id of the station owner, used to load the diamond list, collect diamonds, load their
     * info and open their home page.
     */
    private String otherOpenId;
    /**
     * The other user's grow diamonds; an entry becomes null once a collect is started for it, and
     * null entries are hidden at layout.
     */
    List<GrowDiamondData> diamonds;
    /**
     * Index in diamonds of the entry shown by the first diamond view; it advances in steps of ten,
     * the number of views.
     */
    int diamondOffset = 0;
    /**
     * Ten views created in initDiamonds and reused for every page.
     */
    private List<View> diamondViews = new ArrayList<>();
    private Random random = new Random();
    /**
     * The fly-away animation running on each diamond view, kept so it can be cancelled or cleared
     * later.
     */
    private Map<View, AnimatorSet> animatorMap = new HashMap<>();
    /**
     * The running balance count, kept so that a new count can cancel the old one.
     */
    ValueAnimator balanceAnimator;
    /**
     * Passed unchanged to the other user's home page when their info row is tapped.
     */
    UserData userData;

    @Override
    protected void initViews() {
        // The open id must be read before initDiamonds, which requests the diamonds with it.
        otherOpenId = getIntent().getStringExtra("other_openid");
        backView.setOnClickListener(this);
        otherInfoLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        assetsText.setOnClickListener(this);
        refreshMyInfo();
        initDiamonds();
    }

    @Override
    protected void releaseResources() {

    }

    private void refreshMyInfo() {
        if (isPageDestroyed()) {
            return;
        }
        assetsText.setText(UserSession.getBluesAmountText());
        nameText.setText(UserSession.getNickName());
        if (UserSession.getAvatar() != null && !UserSession.getAvatar().equals("")) {
            ImageLoader.loadImageWithTransform(avatarImage, UserSession.getAvatar());
        }
    }

    @Override
    protected String getPageName() {
        return "MyStationActivity";
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Back calls onRestart on the main activity and finishes only when that activity exists;
        // otherwise the tap has no effect.
        if (view == backView) {// 返回按钮
            MainActivity mainActivity = GlobalApplication.getMainActivity();
            if (mainActivity != null) {
                mainActivity.onRestart();
                finish();
            }
            return;
        }
        if (view == otherInfoLayout) { // 点击别人信息
            router.toHomePage(userData, otherOpenId).start(context);
            return;
        }
        // Your own home page gets a UserData built from the session, together with an empty open
        // id.
        if (view == avatarImage) { // 打开自己的资料
            UserData userData = new UserData();
            userData.nick_name = UserSession.getNickName();
            userData.autograph = UserSession.getUser().autograph;
            userData.avatar = UserSession.getUser().avatar;
            userData.sex = UserSession.getUser().sex;
            router.toHomePage(userData, "").start(context);
            return;
        }
        // There is no return here, so the tap also reaches handleDiamondClick, which finds no
        // matching view and returns false.
        if (view == assetsText) {
            router.toMyAssets().start(context);
        }
        if (handleDiamondClick(view)) {
            return;
        }
    }

    private void initDiamonds() {
        // Resets paging, the list and the animation map, then adds ten new views; each call adds
        // ten more views to the root layout.
        diamondOffset = 0;
        diamonds = null;
        diamondViews.clear();
        animatorMap.clear();
        for (int i = 0; i < 10; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_exploration_diamond_item,
                    null);
            rootLayout.addView(view);
            diamondViews.add(view);
        }
        requestDiamonds();
    }

    private void requestDiamonds() {
        disposeRequests();
        this.disposable = api.getUserGrowIntegralList(otherOpenId,
                new MyStationGrowDiamondCallback(this));
    }

    private boolean handleDiamondClick(View view) {
        for (int i = 0; i < diamondViews.size(); ++i) {
            View item = diamondViews.get(i);
            if (item == view) {
                // View index i maps to diamonds[diamondOffset + i]: with offset 10, the third view
                // holds entry 12.
                GrowDiamondData data = diamonds.get(diamondOffset + i);
                if (data == null) {
                    return true;
                }
                // layoutDiamonds clears is24Hour for entries less than a day old, and draws those
                // entries half transparent.
                if (!data.is24Hour) {
                    ToastUtils.show("当前钻还不能收,看看其他的吧!");
                    return true;
                } else {
                    // Nulling the entry before the request makes a second tap on the same view
                    // return early.
                    diamonds.set(diamondOffset + i, null);
                    try {
                        long nowTime = System.currentTimeMillis();
                        float integral = Float.parseFloat(data.integral);
                        // The collected amount is 30% of the integral, so "10" gives 3.0. A
                        // non-numeric integral is logged and no request is sent, but the entry
                        // stays null.
                        float amount = integral * 0.3f;
                        api.collectIntegralForUser(otherOpenId,
                                data.grow_id,
                                new DiamondCollectCallback(MyStationActivity.this, amount, nowTime, item));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    final void layoutDiamonds() {
        // A null list, an empty list or a list of only null entries shows the exploration
        // placeholder.
        if (isDiamondListEmpty()) {
            cancelAllAnimations();
            showExplorationLayout();
            return;
        }
        hideExplorationLayout();
        final int totalWidth = ScaleUtil.getSizeByAxis(context,
                R.dimen.fragment_exploration_diamond_group_width,
                0,
                true);
        final int totalHeight = ScaleUtil.getSizeByAxis(context,
                R.dimen.activity_my_station_station_diamond_group_height,
                0,
                false);
        final int startX = ScaleUtil.getSizeByAxis(context,
                R.dimen.fragment_exploration_diamond_group_margin_left,
                0,
                true);
        final int startY = ScaleUtil.getSizeByAxis(context,
                R.dimen.activity_my_station_station_diamond_group_margin_top,
                0,
                false);
        final int deltaY = ScaleUtil.getSizeByAxis(context,
                R.dimen.fragment_exploration_diamond_item_y_delta,
                0,
                false);
        // The group area is split into five columns and two rows; each diamond sits at its cell's
        // origin plus a random offset.
        final int cellWidth = totalWidth / 5;
        final int cellHeight = totalHeight / 2;
        // index walks the list from diamondOffset while row and column pick the view, stopping
        // after ten entries or at the end of the list. For example, offset 10 with 13 entries
        // fills views 0 to 2 and leaves the other views as they were.
        for (int index = diamondOffset, row = 0; row < 2 && index < diamonds.size(); ++row) {
            for (int column = 0; column < 5 && index < diamonds.size(); ++column, ++index) {
                int diamondIndex = row * 5 + column;
                View view = diamondViews.get(diamondIndex);
                final GrowDiamondData data = diamonds.get(index);
                if (data == null) {
                    view.setVisibility(View.INVISIBLE);
                    continue;
                }
                if (!DateUtil.isOlderThanOneDay(diamonds.get(index).time)) {
                    view.setAlpha(0.5f);
                    diamonds.get(index).is24Hour = false;
                }
                cancelViewAnimation(view);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(MyStationActivity.this);
                bindDiamondValue(view, data);
                // Measuring with an unspecified size gives the diamond's natural width and height
                // before layout, which randomOffset needs.
                view.measure(0, 0);
                int[] offset = randomOffset(cellWidth,
                        cellHeight,
                        view.getMeasuredWidth(),
                        view.getMeasuredHeight());
                int cellX = startX + column * cellWidth + offset[0];
                int cellY = startY + row * cellHeight + offset[1];
                ViewLayoutUtil.setLeftMargin(view, cellX);
                ViewLayoutUtil.setTopMargin(view, cellY);
                view.requestLayout();
                // Even and odd views float in opposite directions, so neighbouring diamonds move
                // out of step.
                if (diamondIndex % 2 == 0) {
                    startFloatAnimation(view, 0, deltaY);
                } else {
                    startFloatAnimation(view, deltaY, 0);
                }
            }
        }
    }

    private void bindDiamondValue(View view, GrowDiamondData data) {
        TextView valueText = view.findViewById(R.id.fragment_exploration_diamond_item_value_text);
        valueText.setText(data.integral);
    }

    private int[] randomOffset(int cellWidth,
                               int cellHeight,
                               int diamondWidth,
                               int diamondHeight) {
        // Each offset ranges from 0 to the free space minus one: a 100-pixel cell with a 60-pixel
        // diamond gives 0 to 39. The offset is 0 when the diamond does not fit.
        return new int[]{
                cellWidth > diamondWidth ? random.nextInt(Integer.MAX_VALUE) % (cellWidth -
                        diamondWidth) : 0,
                cellHeight > diamondHeight ? random.nextInt(Integer.MAX_VALUE) % (cellHeight - diamondHeight) : 0
        };
    }

    private void startFloatAnimation(View view, int before, int after) {
        TranslateAnimation animation = new TranslateAnimation(0.0f,
                0.0f,
                before,
                after);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        // One-second reversing moves repeated Integer.MAX_VALUE times, which keeps the float going
        // for as long as the view is shown.
        animation.setRepeatCount(Integer.MAX_VALUE);
        cancelViewAnimation(view);
        view.startAnimation(animation);
    }

    final void animateDiamondToTarget(final View view, final int targetX, final int targetY) {
        cancelViewAnimation(view);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(null);
        // Targets use the same coordinates as the margins; the view moves by translation away from
        // its margin position, so its layout is unchanged. Clicks were removed just above so a
        // flying diamond cannot be tapped again.
        int deltaX = targetX - ViewLayoutUtil.getLeftMargin(view);
        ValueAnimator translateX = ValueAnimator.ofFloat(view.getTranslationX(), deltaX);
        translateX.setInterpolator(new LinearInterpolator());
        translateX.addUpdateListener(valueAnimator -> {
            if (!isPageDestroyed()) {
                float value = (Float) valueAnimator.getAnimatedValue();
                view.setTranslationX(value);
            }
        });
        int deltaY = targetY - ViewLayoutUtil.getTopMargin(view);
        ValueAnimator translateY = ValueAnimator.ofFloat(view.getTranslationY(), deltaY);
        translateY.setInterpolator(new DecelerateInterpolator());
        translateY.addUpdateListener(valueAnimator -> {
            if (!isPageDestroyed()) {
                float value = (Float) valueAnimator.getAnimatedValue();
                view.setTranslationY(value);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.playTogether(translateX, translateY);
        animatorSet.addListener(new DiamondFlyAnimationEndListener(MyStationActivity.this, view));
        animatorSet.start();
        // The set is stored after it starts so that cancelViewAnimation can stop it.
        animatorMap.put(view, animatorSet);
    }

    final void onDiamondAnimationEnd(View view) {
        if (isPageDestroyed()) {
            return;
        }
        // Hiding the view and resetting its translation returns it to its margin position, ready
        // for the next layout.
        view.setVisibility(View.INVISIBLE);
        view.setTranslationX(0);
        view.setTranslationY(0);
        AnimatorSet animatorSet = animatorMap.get(view);
        if (animatorSet != null) {
            animatorMap.remove(view);
        }
        // When every view is hidden, the page moves on by ten: offset 0 becomes 10, and entries 10
        // to 19 are laid out. Once no non-null entry remains, layoutDiamonds shows the placeholder
        // instead.
        if (areAllDiamondsCollected()) {
            diamondOffset += diamondViews.size();
            layoutDiamonds();
        }
    }

    private boolean areAllDiamondsCollected() {
        if (diamonds == null || isPageDestroyed()) {
            return false;
        }
        // Collection is judged by visibility, so any visible view counts as uncollected, including
        // half-transparent diamonds that cannot be collected yet.
        for (View view : diamondViews) {
            if (view.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private void cancelViewAnimation(View view) {
        // Stops both the repeating float, which is a view animation, and any fly-away AnimatorSet;
        // the map entry is removed before cancel is called.
        view.clearAnimation();
        AnimatorSet animatorSet = animatorMap.get(view);
        if (animatorSet != null) {
            animatorMap.remove(view);
            animatorSet.cancel();
        }
    }

    private void cancelAllAnimations() {
        for (View view : diamondViews) {
            cancelViewAnimation(view);
        }
    }

    private boolean isDiamondListEmpty() {
        if (EmptyUtils.isNotEmptyCollection(diamonds)) {
            for (GrowDiamondData data : diamonds) {
                if (data != null) {
                    return false;
                }
            }
        }
        return true;
    }

    private void showExplorationLayout() {
        explorationLayout.setVisibility(View.VISIBLE);
        explorationView.clearAnimation();
        // A view that is already laid out starts rotating on the next handler turn; one with zero
        // height waits for a global layout pass through RotateOnLayoutListener.
        if (explorationView.getHeight() > 0) {
            getHandler().post(()->{
                if (isPageDestroyed()) {
                    return;
                }
                Animation rotate = AnimationUtils.loadAnimation(context,
                        R.anim.default_rotate);
                explorationView.startAnimation(rotate);
            });
        } else {
            explorationView.getViewTreeObserver().addOnGlobalLayoutListener(new RotateOnLayoutListener(MyStationActivity.this));
        }
    }

    private void hideExplorationLayout() {
        explorationLayout.setVisibility(View.INVISIBLE);
        explorationView.clearAnimation();
    }

    final void playCollectSoundDelayed(View view) {
        // Sound 0 plays 300 ms after the call, posted on the view's queue.
        view.postDelayed(() ->
                        SoundPlayer.playSound(0),
                300);
    }

    /**
     * Counts the balance text from before to after, shown with five decimals. Any running
     * count is cancelled first.
     */
    void animateBalance(final float before, final float after, long duration) {
        cancelBalanceAnimation();
        balanceAnimator = ValueAnimator.ofFloat(before, after);
        balanceAnimator.setInterpolator(new LinearInterpolator());
        balanceAnimator.setDuration(duration);
        balanceAnimator.addUpdateListener(valueAnimator -> {
            if (!isPageDestroyed()) {
                float value = (Float) valueAnimator.getAnimatedValue();
                // Shows five decimal places, so 1.5 appears as "1.50000".
                assetsText.setText(String.format("%.5f", value));
            }
        });
        // The listener is given the target value, after.
        balanceAnimator.addListener(new AmountTextAnimationEndListener(MyStationActivity.this, after));
        balanceAnimator.start();
    }

    private void cancelBalanceAnimation() {
        if (balanceAnimator != null) {
            if (balanceAnimator.isRunning()) {
                balanceAnimator.cancel();
            }
            // The field is cleared even when the animator had already finished.
            balanceAnimator = null;
        }
    }

    final void loadOtherUserInfo() {
        // The response goes to UserInfoResponseCallback, and the request is kept in disposable.
        this.disposable = api.getOtherUserInfo(otherOpenId,
                new UserInfoResponseCallback(MyStationActivity.this));
    }

    void showStationPic(Station station) {
        // A null station leaves the icon and spinner as they are. Otherwise the spinner rotates
        // while Glide loads station.pic, GlideLoadingHideListener is handed this activity, and a
        // load error shows the error image.
        if (station != null) {
            stationIconImage.setVisibility(View.VISIBLE);
            stationLoadingView.setVisibility(View.VISIBLE);
            stationLoadingView.clearAnimation();
            Animation rotateAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.default_rotate);
            stationLoadingView.startAnimation(rotateAnimation);
            Glide.with(context)
                    .load(station.pic)
                    .listener(new GlideLoadingHideListener(this))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .error(R.mipmap.activity_my_station_error)
                    .into(stationIconImage);
        }
    }
}
