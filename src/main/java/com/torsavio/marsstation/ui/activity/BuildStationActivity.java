/*
 * Shows a panel for building a first station or upgrading the one the user holds. loadData
 * requests the station type list and the station info together. The grid adapter shows each type's
 * price and greys out types that the held station already covers when upgrading. A tap runs a
 * chain of checks: data present, enough invited users for a first build, and a balance that covers
 * the price minus the held station's value. It ends in a confirm popup or a direct
 * createUserStation call. Closing slides the panel down and fades the dim backdrop before the real
 * finish.
 */
package com.torsavio.marsstation.ui.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.station.MarsStationDataInfo;
import com.torsavio.marsstation.data.station.StationTypeData;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.ui.base.recycleview.BaseRCAdapter;
import com.toolkit.common.math.FloatUtils;

import customer.app_base.ToastUtils;
import customer.app_base.view.BindView;

import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;

/**
 * Page transitions are turned off, so the slide and the backdrop fade are drawn by this activity's
 * own animations.
 */
@BindView(value = R.layout.activity_build_station)
public class BuildStationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(value = R.id.activity_build_station_root_view)
    View rootView;

    @BindView(value = R.id.activity_build_station_top_view)
    View topView;

    @BindView(value = R.id.activity_build_station_translate_view)
    View translateView;

    @BindView(value = R.id.activity_build_station_title_text)
    TextView titleText;

    @BindView(value = R.id.activity_build_station_my_assets_value_text)
    TextView assetsText;

    @BindView(value = R.id.activity_build_station_recycler_view)
    RecyclerView recyclerView;

    /**
     * Static so the static popup helpers can reach it. At most one popup is kept, and all
     * instances of this screen share it.
     */
    private static PopupWindow popupWindow;

    StationAdapter adapter;
    /**
     * Handle for the station-info request, kept apart from the inherited disposable that holds the
     * list request.
     */
    private Disposable infoDisposable;

    @Override
    protected String getPageName() {
        return "BuildStationActivity";
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initViews() {
        updateTitleTexts();
        setupRecycler();
        setupLayoutListener();
        topView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each request cancels its previous run first, so calling this again leaves only one list
     * request and one info request in flight.
     */
    @Override
    protected boolean loadData() {
        disposeRequests();
        disposable = api.getStationList(new StationTypeListCallback(this));
        disposeInfoRequest();
        infoDisposable = api.getMarsStationDataInfo(new StationDataInfoCallback(this));
        return true;
    }

    /**
     * Cancels the info request and closes any popup that is still open when the screen releases
     * its resources.
     */
    @Override
    protected void releaseResources() {
        disposeInfoRequest();
        dismissPopup();
    }

    /**
     * Starts the slide-out instead of ending at once; closeActivity performs the real finish.
     */
    @Override
    public void finish() {
        animateClose();
    }

    /**
     * Calls the platform finish directly and so skips the animated override above.
     */
    final void closeActivity() {
        super.finish();
    }

    /**
     * Both opening and closing transitions are blanked because the layout animates itself.
     */
    @Override
    protected void overridePageAnimation(boolean openAnimation) {
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        // A tap on the top view closes the screen through the animated finish.
        if (view == topView) {
            finish();
        }
    }

    private void disposeInfoRequest() {
        if (infoDisposable != null) {
            if (!infoDisposable.isDisposed()) {
                infoDisposable.dispose();
            }
            infoDisposable = null;
        }
    }

    /**
     * A global layout listener runs after layout, when view sizes are known.
     */
    private void setupLayoutListener() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewSlideInListener(this));
    }

    /**
     * Runs only while the panel rests at offset 0; a call while it is moved off that position does
     * nothing.
     */
    private void animateClose() {
        if (translateView.getTranslationY() == 0) {
            final int itemHeight = translateView.getHeight();

            ValueAnimator animator = ValueAnimator.ofInt(0, 100);
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                // The offset grows linearly with the animated value. With a 600 px panel, value 50
                // gives 300 px, and value 100 moves it down by its full height.
                int currentOffset = value * itemHeight / 100;

                translateView.setTranslationY(currentOffset);
                // Backdrop alpha falls from 128 to 0 as the panel leaves; at value 50 it is 64,
                // half the starting dimness.
                int color = 128 * (100 - value) / 100;
                rootView.setBackgroundColor(Color.argb(color, 0, 0, 0));
            });
            animator.addListener(new BuildStationAnimationEndListener(this));
            animator.start();
        }
    }

    /**
     * The title uses upgrade wording when the user already holds a station and build wording
     * otherwise; the balance line shows the session's amount text.
     */
    private void updateTitleTexts() {
        if (UserSession.hasStation()) {
            titleText.setText(getResources().getString(R.string.build_station_title_upgrade));
        } else {
            titleText.setText(getResources().getString(R.string.build_station_title_build));
        }
        assetsText.setText(UserSession.getBluesAmountText());
    }

    private void setupRecycler() {
        // The station types are laid out in a two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new StationAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Empty, null or unparseable text counts as 0 and no exception reaches the caller; "12.5"
     * gives 12.5f and "abc" gives 0.0f.
     */
    private static float parseCost(String costStr) {
        try {
            if (TextUtils.isEmpty(costStr)) {
                return 0.0f;
            }
            return Float.parseFloat(costStr);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * Picks the shorter of a five-decimal form and Float.toString, and drops a trailing ".0". So
     * 5.0f gives "5" and 0.1f gives "0.1". 0.123456789f gives "0.12346" because the rounded form
     * is shorter than "0.12345679".
     */
    private static String formatCost(float cost) {
        String fixedString = String.format("%.5f", cost);
        String plainString = Float.toString(cost);
        if (fixedString.length() < plainString.length()) {
            return fixedString;
        } else if (plainString.endsWith(".0")) {
            return plainString.substring(0, plainString.length() - 2);
        }
        return plainString;
    }

    /**
     * Static so the nested adapter can call it. The result callback gets the activity, the chosen
     * station, the list size and the cost.
     */
    static void purchaseStation(BaseActivity activity, StationTypeData stationData, float cost, int listSize) {
        api.createUserStation(stationData.station_id, new BuildStationResultCallback(activity, stationData, listSize, cost));
    }

    /**
     * Builds a full-screen popup from a layout and fills its text and button title. OK dismisses
     * and then runs the listener, while Cancel and taps on the backdrop only dismiss.
     */
    private static void showConfirmPopup(View view, String content, String confirmButtonTitle, ConfirmListener confirmListener) {
        View popupContentView = LayoutInflater.from(view.getContext()).inflate(R.layout.activity_build_station_pop_up_window, null);

        //内容区域单独处理点击事件，避免点击内容时关闭popup
        View contentLayout = popupContentView.findViewById(R.id.activity_build_station_pop_up_window_content_layout);
        TextView contentText = (TextView) popupContentView.findViewById(R.id.activity_build_station_pop_up_window_content_text);
        TextView okText = (TextView) popupContentView.findViewById(R.id.activity_build_station_pop_up_window_ok_text);
        TextView cancelText = (TextView) popupContentView.findViewById(R.id.activity_build_station_pop_up_window_cancel_text);

        contentText.setText(content);
        okText.setText(confirmButtonTitle);

        contentLayout.setOnClickListener(v -> {
            //这里点击事件为空，只有点击背景区域才会关闭popup
        });
        okText.setOnClickListener(v -> {
            dismissPopup();
            if (confirmListener != null) {
                confirmListener.confirm();
            }
        });
        cancelText.setOnClickListener(v -> {
            dismissPopup();
        });
        popupContentView.setOnClickListener(v -> {
            dismissPopup();
        });

        // Closes any earlier popup before the static field is overwritten, so at most one is on
        // screen.
        dismissPopup();

        popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus, outside touch and a background drawable together let touches outside the content
        // and the back key dismiss the window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dismissal from any path clears the shared reference, so a later dismissPopup finds
        // nothing to close.
        popupWindow.setOnDismissListener(() -> popupWindow = null);

        // MATCH_PARENT in both directions and anchoring at the top make it cover the whole window.
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
    }

    /**
     * Works whether or not a popup exists or is showing, and always leaves the field null.
     */
    private static void dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    /**
     * Callback run after the user presses OK in the confirm popup.
     */
    interface ConfirmListener {
        void confirm();
    }

    /**
     * Grid adapter over StationTypeData items. Prices, the grey-out rule and the click flow all
     * compare against the value of the held station.
     */
    static class StationAdapter extends BaseRCAdapter<StationAdapter.StationViewHolder> {
        private MarsStationDataInfo stationInfo;
        /**
         * Value of the station the user already holds, read once when the adapter is built; it is
         * 0 when that text is empty or unparseable.
         */
        private float baseCost;
        /**
         * Also fixed at construction. It is true when the user already has a station, which
         * switches the texts to upgrade wording and turns on the grey-out rule.
         */
        private boolean isUpgrade;

        StationAdapter(Context context) {
            super(context);
            baseCost = parseCost(UserSession.getStationAmount());//用户已经持有的矿站价值
            isUpgrade = UserSession.hasStation();//是否已经购买了矿站（用来判断显示"升级"还是"建造"）
        }

        /**
         * A purchase can go ahead only once this is set; until then every tap shows the data-error
         * toast.
         */
        void setStationInfo(MarsStationDataInfo stationInfo) {
            this.stationInfo = stationInfo;
        }

        @Override
        protected Class<StationViewHolder> getViewHolderClass() {
            return StationViewHolder.class;
        }

        @Override
        protected void onBindItem(StationViewHolder holder, int position) {
            StationTypeData stationTypeData = (StationTypeData) getItem(position);

            // Loads the station picture from its URL and uses the default image both as
            // placeholder and on error, with the source cached on disk.
            Glide.with(context).load(stationTypeData.pic).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_image).error(R.mipmap.default_image).dontAnimate().into(holder.iconImage);

            holder.nameText.setText(stationTypeData.name);
            // A price that parses to exactly 0 shows the free label in the second colour and hides
            // the diamond.
            if (isFree(stationTypeData.coin)) {
                holder.costText.setText(context.getResources().getString(R.string.build_station_free));
                holder.costText.setTextColor(context.getResources().getColor(R.color.activity_build_station_recycler_item_station_cost_text_color2));
                holder.diamondIcon.setVisibility(View.INVISIBLE);
            } else {
                // A missing coin shows "0.0"; otherwise the raw amount text is shown as it is.
                String costText = stationTypeData.coin != null ? stationTypeData.coin.amount : "0.0";
                holder.costText.setText(costText);
                holder.costText.setTextColor(context.getResources().getColor(R.color.activity_build_station_recycler_item_station_cost_text_color1));
                holder.diamondIcon.setVisibility(View.VISIBLE);
            }

            // Both branches set every alpha and background, so a recycled holder never keeps the
            // other state.
            if (isCoveredByBase(stationTypeData.coin)) {
                holder.iconLayout.setBackgroundResource(R.drawable.activity_build_station_recycler_item_station_icon_layout_bg_gray);
                holder.iconImage.setImageAlpha(128);
                holder.nameText.setAlpha(0.5f);
                holder.diamondIcon.setAlpha(0.5f);
                holder.costText.setAlpha(0.5f);
                // Clearing the listener matters because holders are reused; a holder that was
                // clickable before would otherwise still respond.
                holder.itemView.setOnClickListener(null);
            } else {
                holder.iconLayout.setBackgroundResource(R.drawable.activity_build_station_recycler_item_station_icon_layout_bg);
                holder.iconImage.setImageAlpha(255);
                holder.nameText.setAlpha(1.0f);
                holder.diamondIcon.setAlpha(1.0f);
                holder.costText.setAlpha(1.0f);
                bindClickListener(holder.itemView);
            }
        }

        /**
         * Runs on a tap of an enabled item. It chooses between an error toast, an invite prompt, a
         * purchase confirm, a task prompt and an immediate purchase.
         */
        @Override
        protected void onItemClick(StationViewHolder holder, int position, View view) {
            StationTypeData stationTypeData = (StationTypeData) getItem(position);

            // Without the price, the station id or the station info there is nothing to compute,
            // so it stops with a toast.
            if (stationTypeData.coin == null || TextUtils.isEmpty(stationTypeData.station_id) || stationInfo == null) {
                ToastUtils.show(context.getResources().getString(R.string.build_station_pop_up_toast_data_error));
                return;
            }
            // The invite gate applies only to a first build and only when a required count is set.
            // For example, need 3 and invited 1 opens the invite popup showing both numbers.
            if (!isUpgrade && stationInfo.need_invite_user_nums > 0 && stationInfo.invite_user_nums < stationInfo.need_invite_user_nums) {
                //邀请人数不足，提示去邀请
                String content = MessageFormat.format(context.getResources().getString(R.string.build_station_pop_up_content5), stationInfo.need_invite_user_nums, stationInfo.invite_user_nums);
                String ok = context.getResources().getString(R.string.build_station_pop_up_ok_invite_User);
                showConfirmPopup(view, content, ok, new InviteConfirmListener(this));
                return;
            }

            try {
                // Upgrading pays only the difference, so a 100 station while holding 30 needs 70.
                // A null or non-numeric amount throws here and ends in the catch's toast.
                float needCost = Float.parseFloat(stationTypeData.coin.amount) - baseCost;//需要补的钱

                if (FloatUtils.compare(needCost, 0.0f) > 0) {
                    //余额充足
                    if (FloatUtils.compare(UserSession.getBluesAmount(), needCost) >= 0) {
                        String costString = formatCost(needCost);
                        String content;
                        if (isUpgrade) {
                            content = MessageFormat.format(context.getResources().getString(R.string.build_station_pop_up_content1), costString);
                        } else {
                            content = MessageFormat.format(context.getResources().getString(R.string.build_station_pop_up_content2), costString);
                        }
                        String ok = context.getResources().getString(R.string.build_station_pop_up_ok_upgrade);

                        // The confirm listener carries the station and the amount still owed for
                        // the later purchase.
                        showConfirmPopup(view, content, ok, new PurchaseConfirmListener(this, stationTypeData, needCost));
                    } else {//余额不足
                        String costString = formatCost(needCost);
                        String content;
                        if (isUpgrade) {
                            content = MessageFormat.format(context.getResources().getString(R.string.build_station_pop_up_content3), costString);
                        } else {
                            content = MessageFormat.format(context.getResources().getString(R.string.build_station_pop_up_content4), costString);
                        }

                        String ok = context.getResources().getString(R.string.build_station_pop_up_ok_do_task);

                        showConfirmPopup(view, content, ok, new AccelerationConfirmListener(this));
                    }
                } else {
                    //需要补的钱不大于0，直接建造
                    purchaseStation((BaseActivity) context, stationTypeData, 0.0f, getItemCount());
                }
            } catch (Exception e) {
                //数据出错
                ToastUtils.show(context.getResources().getString(R.string.build_station_pop_up_toast_data_error));
            }
        }


        /**
         * True only when the amount parses to exactly 0; a missing coin, a missing amount or
         * unparseable text counts as not free.
         */
        private boolean isFree(StationTypeData.Coin coin) {
            if (coin == null || coin.amount == null) {
                return false;
            }
            try {
                return FloatUtils.compare(Float.parseFloat(coin.amount), 0.0f) == 0;
            } catch (Exception ignored) {
            }

            return false;
        }

        /**
         * Applies only in upgrade mode. It is true when the held value is at least the price, so
         * holding 30 greys out a 20 or 30 station but not a 50 one. An unparseable price counts as
         * 0 and is therefore covered.
         */
        private boolean isCoveredByBase(StationTypeData.Coin coin) {
            if (coin == null) {
                return false;
            }
            if (!isUpgrade) {
                return false;
            }
            float cost = parseCost(coin.amount);
            return FloatUtils.compare(baseCost, cost) >= 0;
        }

        /**
         * The row layout and its child views are bound by annotation, like the activity's own
         * fields.
         */
        @BindView(value = R.layout.activity_build_station_recycler_item)
        static class StationViewHolder extends RecyclerView.ViewHolder {

            @BindView(value = R.id.activity_build_station_recycler_item_station_icon_layout)
            View iconLayout;

            @BindView(value = R.id.activity_build_station_recycler_item_station_icon_image)
            ImageView iconImage;

            @BindView(value = R.id.activity_build_station_recycler_item_station_name_text)
            TextView nameText;

            @BindView(value = R.id.activity_build_station_recycler_item_diamond_icon_view)
            View diamondIcon;

            @BindView(value = R.id.activity_build_station_recycler_item_station_cost_text)
            TextView costText;

            public StationViewHolder(View itemView) {
                super(itemView);
            }

        }

    }

}
