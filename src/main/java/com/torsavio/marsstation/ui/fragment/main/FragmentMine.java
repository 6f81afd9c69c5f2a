/*
 * Shows the profile header (avatar, nick name, level, rank, signature), a sign-in control and a
 * six-row menu. initData hooks the avatar and sign clicks, fills the header from UserSession and
 * builds the menu. A sign tap sends api.signIn with a SignInCallback, which calls back into
 * updateSignState and showSignToast. avatarUrls is refilled by bindUserInfo and read by the avatar
 * click, which opens the photo browser only when it holds a URL. Logged-out users see a guest
 * header, and most taps send them to ResponseUtil.logout.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.library.util.DensityUtil;
import com.torsavio.marsstation.AppUtils;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.data.UserInfo;
import com.torsavio.marsstation.data.account.UserData;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.activity.PhotoBrowseActivity;
import com.torsavio.marsstation.ui.base.BaseFragment;
import com.torsavio.marsstation.ui.base.recycleview.BaseRCAdapter;
import com.torsavio.marsstation.ui.base.recycleview.RCWrapperAdapter;
import com.torsavio.marsstation.util.ClickUtil;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.ResponseUtil;
import com.torsavio.marsstation.util.ViewLayoutUtil;

import customer.app_base.ToastUtils;
import customer.app_base.view.BindView;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 我
 */

public class FragmentMine extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.activity_personal_center_recycler) RecyclerView recyclerView;

    @BindView(R.id.activity_personal_center_title_avatar_image)ImageView avatarImage;
    @BindView(R.id.activity_personal_center_nick_name_text)    TextView nickNameText;
    @BindView(R.id.activity_personal_center_level_text)        TextView levelText;
    @BindView(R.id.activity_personal_center_des_text)          TextView descriptionText;
    @BindView(R.id.activity_personal_center_title_autograph_text) TextView autographText;
    @BindView(R.id.fragment_mine_sign_linear) View signLayout;
    @BindView(R.id.fragment_mine_sign_image)  View signIcon;
    @BindView(R.id.fragment_mine_sign_text)   TextView signText;

    private MineMenuAdapter menuAdapter;
    /**
     * Holds the current avatar URL, or nothing when the user has none.
     */
    private ArrayList<String> avatarUrls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {
        avatarImage.setOnClickListener(this);
        signLayout.setOnClickListener(this);

        refreshUserInfo();
        setupMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupMenu() {
        // The order of these six titles must match menuIcons and the case numbers in
        // onItemClick.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.personal_center_item));
        titles.add(getResources().getString(R.string.personal_center_item1));
        titles.add(getResources().getString(R.string.personal_center_item2));
        titles.add(getResources().getString(R.string.personal_center_item3));
        titles.add(getResources().getString(R.string.personal_center_item4));
        titles.add(getResources().getString(R.string.personal_center_item5));
        menuAdapter = new MineMenuAdapter(activity);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // The menu adapter is wrapped before it is attached; titles go to the inner adapter
        // through setItems at the end, after the recycler is wired.
        RCWrapperAdapter wrapperAdapter = new RCWrapperAdapter(menuAdapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(layoutManager);
        menuAdapter.setItems(titles);
    }

    @Override
    protected boolean checkLoginState() {
        return true;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected String getPageName() {
        return "FragmentMine";
    }

    private void requestSign(){
        // Any pending request is disposed first, so a new sign request replaces an earlier one;
        // the new one is kept in disposable.
        disposeRequests();
        disposable = api.signIn(new SignInCallback(this));
    }

    /**
     * signResult 0 shows the failure layout and any other value shows success; the view is
     * inflated anew on each call and shown as a toast with Gravity.FILL and no offset.
     */
    void showSignToast(int signResult){
        View rootView = LayoutInflater.from(activity).inflate(R.layout.common_sign_toast, null);
        View iconView = rootView.findViewById(R.id.common_accelerate_toast_icon_view);
        View addValueText = rootView.findViewById(R.id.common_accelerate_toast_add_value_text);
        TextView titleText = (TextView) rootView.findViewById(R.id.common_accelerate_toast_title_text);

        // Failure hides the add-value text and moves the title 20dp down; success shows that text
        // and sets a 0dp top margin.
        if (signResult == 0) {
            iconView.setBackgroundResource(R.mipmap.sign_error_icon);
            addValueText.setVisibility(View.GONE);
            titleText.setText("签到失败");
            ViewLayoutUtil.setTopMargin(titleText, DensityUtil.dpToPx(activity, 20));
        } else {
            iconView.setBackgroundResource(R.mipmap.sign_success_icon);
            addValueText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.fragment_mine_sign_toast);
            ViewLayoutUtil.setTopMargin(titleText, DensityUtil.dpToPx(activity, 0));
        }

        ToastUtils.showView(rootView, Gravity.FILL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if(ClickUtil.isFastClick(v)){
            return;
        }

        if(v == avatarImage){
            // An empty list means no avatar URL was bound, so the tap does nothing.
            if (avatarUrls.size() > 0) {
                PhotoBrowseActivity.start((Activity) activity, avatarUrls, 0, avatarImage);
            }
        }else if(v == signLayout){
            if(UserSession.isLoggedIn()){
                requestSign();
            }else{
                ResponseUtil.logout(activity);
            }
        }
    }

    /**
     * Logged in: the header is bound from the session user and the rank is formatted into
     * personal_center_rank. Logged out: level and rank are hidden, the default signature and a
     * fixed guest name are shown, and the name moves 30dp down.
     */
    private void refreshUserInfo(){
        if(UserSession.isLoggedIn()){
            bindUserInfo(UserSession.getUser());
            descriptionText.setText(MessageFormat.format(getResources().getString(R.string.personal_center_rank), UserSession.getRank()));
        } else {
            levelText.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            autographText.setText(getResources().getString(R.string.personal_center_autograph));
            nickNameText.setText("游客");
            ViewLayoutUtil.setTopMargin(nickNameText, DensityUtil.dpToPx(activity, 30));
        }
    }

    /**
     * Refreshes the header from outside this class; it does nothing once the view is destroyed or
     * when logged out, and unlike refreshUserInfo it leaves the rank line alone.
     */
    public void reloadUserInfo(){
        if(isViewDestroyed()){
            return;
        }

        if(UserSession.isLoggedIn()){
            bindUserInfo(UserSession.getUser());
        }
    }

    private void bindUserInfo(UserInfo userInfo) {
        if(isViewDestroyed()){
            return;
        }

        // Clearing first keeps the list at one URL at most across repeated binds.
        if(avatarUrls.size()>0){
            avatarUrls.clear();
        }

        // Only a non-null, non-empty avatar is added, so a blank avatar leaves the list empty and
        // the photo browser closed.
        if(userInfo != null && userInfo.avatar != null && !userInfo.avatar.equals("")){
            avatarUrls.add(userInfo.avatar);
        }

        ImageLoader.loadImageWithPlaceholder(avatarImage, userInfo.avatar, R.mipmap.fragment_station_default_user_head_round);

        nickNameText.setText(userInfo.nick_name);

        // A missing or empty signature falls back to the default signature string.
        String autoGraph = (userInfo.autograph != null && !userInfo.autograph.equals("")) ? userInfo.autograph : getResources().getString(R.string.personal_center_autograph);
        autographText.setText(autoGraph);
        levelText.setText(MessageFormat.format(getResources().getString(R.string.personal_center_level), userInfo.level));

        // The sign control is brought back in line with UserSession each time the header is bound.
        updateSignState();
    }

    /**
     * getSigned() 0 means not yet signed, so the control is enabled and its icon shown; any other
     * value disables it and hides the icon. SignInCallback calls this after a successful sign.
     */
    final void updateSignState(){
        if(UserSession.getSigned() == 0){
            signLayout.setEnabled(true);
            signIcon.setVisibility(View.VISIBLE);
            signText.setText(R.string.fragment_mine_sign_text);
        }else{
            signLayout.setEnabled(false);
            signIcon.setVisibility(View.GONE);
            signText.setText(R.string.fragment_mine_un_sign_text);
        }
    }

    @BindView(R.layout.activity_personal_center_recycler_item)
    static class MenuViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.activity_personal_center_recycler_name_text) TextView nameText;
        @BindView(R.id.activity_personal_center_recycler_icon_image) ImageView iconImage;
        @BindView(R.id.activity_personal_center_recycler_click_relative) RelativeLayout clickLayout;

        public MenuViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class MineMenuAdapter extends BaseRCAdapter<MenuViewHolder> {

        /**
         * Read by adapter position in onBindItem; its six entries must line up with the six titles
         * and the switch cases in onItemClick.
         */
        private int[] menuIcons = {
                R.mipmap.activity_person_center_assets,
                R.mipmap.activity_person_center_glory,
                R.mipmap.activity_person_center_info,
                R.mipmap.activity_person_center_account,
                R.mipmap.activity_person_center_setting,
                R.mipmap.activity_person_center_about};

        MineMenuAdapter(Context context) {
            super(context);
        }

        @Override
        protected Class<MenuViewHolder> getViewHolderClass() {
            return MenuViewHolder.class;
        }

        @Override
        protected void onBindItem(MenuViewHolder holder, int position) {
            // Returns the title passed in through setItems in setupMenu.
            String title = (String) getItem(position);
            holder.nameText.setText(title);
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.iconImage.setImageResource(menuIcons[position]);
            // Clicks on clickLayout are routed to onItemClick.
            bindClickListener(holder.clickLayout);
        }

        @Override
        protected void onItemClick(MenuViewHolder holder, int position, View eventView) {
            //qq客服未登录也可以访问
            if (!UserSession.isLoggedIn() && position != 5) {
                ResponseUtil.logout(context);
                return;
            }

            // Only taps on the row's clickLayout open a screen.
            if (holder.clickLayout == eventView) {
                switch (position) {
                    case 0:
                        Services.router.toMyAssets().start(context);
                        break;
                    case 1:
                        // The home page gets a UserData filled from the session: the nick name
                        // from getNickName, and the signature, avatar and sex from getUser().
                        UserData userData = new UserData();
                        userData.nick_name = UserSession.getNickName();
                        userData.autograph = UserSession.getUser().autograph;
                        userData.avatar = UserSession.getUser().avatar;
                        userData.sex = UserSession.getUser().sex;
                        Services.router.toHomePage(userData, "").start(context);
                        break;
                    case 2:
                        Services.router.toMyProfile().start(context);
                        break;
                    case 3:
                        Services.router.toAccount().start(context);
                        break;
                    case 4:
                        Services.router.toSettings().start(context);
                        break;
                    case 5:
                        // If either listed package is installed, the setting_qq_session URI is
                        // opened with ACTION_VIEW; otherwise a toast is shown instead.
                        if (AppUtils.isPackageInstalled("com.tencent.mobileqq") || AppUtils.isPackageInstalled("com.tencent.qqlite")) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.setting_qq_session))));
                        } else {
                            ToastUtils.show(context.getString(R.string.toast_qq_content));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
