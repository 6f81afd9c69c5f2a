/*
 * Builds the station screen: a title with the user's region number, either the user's station
 * picture or a create-station panel with a player count, a rotating tag cloud of ranked users, and
 * a notice entry with a dot. Network results come back through callback classes in this package;
 * they hold the fragment and write its package-visible fields friendUsers, lastSyncTime and
 * noticeId. initData loads everything once, and refreshContent reloads the title, station and
 * notice, fetching the user list again only when the last sync is over an hour old. The tag cloud
 * animates only between onResume and onPause.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.station.FriendUserData;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseFragment;
import com.torsavio.marsstation.util.ClickUtil;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.ResponseUtil;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.view.LightTextView;
import com.torsavio.tagcloud.TagAdapter;
import com.torsavio.tagcloud.TagCloudView;

import customer.app_base.EmptyUtils;
import customer.app_base.view.BindView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 地带
 */
public class FragmentStation extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.fragment_station_root_view) View rootView;
    @BindView(R.id.fragment_station_title_text) TextView titleText;
    @BindView(R.id.fragment_station_user_tag_cloud_view) TagCloudView tagCloudView;
    @BindView(R.id.fragment_station_info_layout) View infoLayout;
    @BindView(R.id.fragment_station_total_users_count_text) TextView totalUsersText;
    @BindView(R.id.fragment_station_create_my_station_text) TextView createStationText;
    @BindView(R.id.fragment_station_station_icon_image) ImageView stationIcon;
    @BindView(R.id.fragment_station_upgrade_linear) View upgradeLayout;
    @BindView(R.id.fragment_station_station_loading_view) View loadingView;
    @BindView(R.id.fragment_station_notice_image) View noticeIcon;
    @BindView(R.id.fragment_station_notice_dot) View noticeDot;
    @BindView(R.id.fragment_station_notice_relative) View noticeLayout;
    @BindView(R.id.fragment_station_my_rank_linear) View myRankLayout;
    @BindView(R.id.fragment_station_invite_friends_linear) View inviteLayout;

    private TagAdapter tagCloudAdapter;
    /**
     * One shared placeholder; padFriendList appends this same instance for every empty slot.
     */
    private FriendUserData emptyUser;
    /**
     * Ranked users in tag-cloud order; entry i is drawn by child i of tagCloudView.
     */
    List<FriendUserData> friendUsers = new ArrayList<>();
    //接口最后刷新时间, 如果距离当前时间超过一个小时, 刷新
    long lastSyncTime;
    /**
     * Written outside this class; a tap on the notice icon passes it to UserSession.setDot.
     */
    int noticeId;

    public FragmentStation(){
        emptyUser = new FriendUserData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station;
    }

    @Override
    protected void initData() {
        //更新标题
        updateTitle();
        //加载地带图标
        loadStationIcon();
        //加载用户列表
        loadFriends();
        //添加监听
        bindListeners();
        loadNoticeTip();

        StatusBarUtil.applyStatusBarPadding(rootView);
    }

    /**
     * 更新头像和名字
     */
    public void refreshContent(){
        // releaseResources nulls rootView, so this guard also skips refreshes after the resources
        // are released.
        if(isViewDestroyed() || rootView == null){
            return;
        }

        //更新标题
        updateTitle();
        //更新用户地带信息
        loadStationIcon();
        loadNoticeTip();
        refreshFriends();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cloud animates only while the fragment is resumed; onPause stops it.
        tagCloudView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        tagCloudView.stop();
    }

    @Override
    protected boolean checkLoginState() {
        return true;
    }

    @Override
    protected void releaseResources() {
        // Drops the adapter and list and nulls rootView, which refreshContent checks.
        tagCloudAdapter = null;
        friendUsers.clear();
        rootView = null;
    }

    @Override
    protected String getPageName() {
        return "FragmentStation";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either of these two result codes only redraws the title and station; any other code goes
        // to the default handling.
        if(resultCode == 3000 || resultCode == 3001){
            //更新标题
            updateTitle();
            //更新用户地带信息
            loadStationIcon();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if(ClickUtil.isFastClick(v)){
            return;
        }

        if(v == createStationText){
            if(UserSession.isLoggedIn()){
                // Opened for result with no transition animation, so its result comes back through
                // onActivityResult.
                router.toBuildStation().startForResult(this, 1000);
                ((Activity)activity).overridePendingTransition(0, 0);
            }else{
                ResponseUtil.logout(activity);
            }
        }else if(v == upgradeLayout){
            // There is no login check here; the upgrade layout is made visible only when a station
            // exists.
            router.toBuildStation().startForResult(this, 1000);
            ((Activity)activity).overridePendingTransition(0, 0);
        }else if(v == noticeIcon){
            router.toNotice().start(activity);
            // Marks the current noticeId as seen and hides the dot at once.
            UserSession.setDot(noticeId);
            noticeDot.setVisibility(View.GONE);
        }else if(v == myRankLayout){
            router.toRankingList().start(activity);
        }else if(v == inviteLayout){
            router.toWebView(UrlsCache.getInvite()).start(activity);
        }
    }

    private void bindListeners(){
        createStationText.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        noticeIcon.setOnClickListener(this);
        myRankLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
    }

    private void loadStationIcon(){
        // With a station, the info panel is hidden, the picture and spinner are shown, and Glide
        // loads the station picture with a StationImageLoadListener holding this fragment, caching
        // source data on disk. Without one, the info panel shows, the spinner stops and hides, and
        // the total player count is requested.
        if(UserSession.hasStation()){
            infoLayout.setVisibility(View.INVISIBLE);
            stationIcon.setVisibility(View.VISIBLE);
            upgradeLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            // Clearing first stops any rotation still running, so each call starts one fresh
            // animation.
            loadingView.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.default_rotate);
            loadingView.startAnimation(animation);

            Glide.with(activity)
                    .load(UserSession.getStationPicture())
                    .listener(new StationImageLoadListener(this))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(stationIcon);
        }else{
            infoLayout.setVisibility(View.VISIBLE);
            stationIcon.setVisibility(View.INVISIBLE);
            upgradeLayout.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.clearAnimation();

            //获取总玩家数量
            api.getMarsStationDataInfo(new TotalUsersCallback(this));
        }
    }

    private void updateTitle(){
        // Logged-out users get an empty title, and the rank, invite and notice entries are hidden.
        if (UserSession.isLoggedIn()) {

            String title = MessageFormat.format(getResources().getString(R.string.main_station_title), UserSession.getRegionNum());
            titleText.setText(title);
        }else{
            titleText.setText("");
            myRankLayout.setVisibility(View.INVISIBLE);
            inviteLayout.setVisibility(View.INVISIBLE);
            noticeLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void loadFriends(){
        // Pending requests are disposed and the new one is kept in disposable;
        // FriendUserListCallback handles the result.
        disposeRequests();
        disposable = api.getStationUserRankList(new FriendUserListCallback(this));
    }

    private void refreshFriends(){
        // 3600 * 1000 ms is one hour; while lastSyncTime is still 0 the difference is always
        // larger, so the first refresh fetches.
        if(System.currentTimeMillis() - lastSyncTime > 3600 * 1000){
            fetchFriends();
        }else{
            updateFriendItem();
        }
    }

    private void fetchFriends(){
        api.getStationUserRankList(new StationFriendsCallback(this));
    }

    /**
     * Finds the current user's entry by openid, updates it in place from the session and redraws
     * child i only for the name or avatar that changed; it stops at the first match and does
     * nothing without an openid.
     */
    private void updateFriendItem(){
        String openid = UserSession.getOpenid();
        if (EmptyUtils.isEmpty(openid)) {
            return;
        }

        int size = friendUsers.size();
        for (int i = 0; i < size; i++) {
            FriendUserData user = friendUsers.get(i);
            if (user != null && openid.equals(user.openid)) {
                String oldName = user.nick_name;
                String oldImage = user.avatar;
                user.nick_name = UserSession.getNickName();
                user.avatar = UserSession.getAvatar();

                View childAt = tagCloudView.getChildAt(i);
                if (childAt != null) {
                    if (!EmptyUtils.isEqual(user.nick_name, oldName)) {
                        LightTextView userNameTextView = (LightTextView) childAt.findViewById(R.id.fragment_station_user_tag_cloud_item_user_name_text);
                        userNameTextView.setLightText(user.nick_name);
                    }

                    if (!EmptyUtils.isEqual(user.avatar, oldImage)) {
                        ImageView imageView = (ImageView) childAt.findViewById(R.id.fragment_station_user_tag_cloud_item_user_image);
                        ImageLoader.loadImageWithPlaceholder(imageView, user.avatar, R.mipmap.fragment_station_user_tag_cloud_item_default_user_head);
                    }
                }
                break;
            }
        }
    }

    //当朋友个数小于100时, 数量填满100个
    final void padFriendList(){
        // This also trims: with 120 entries, indices 119 down to 100 are removed, leaving 100;
        // with 30, 70 references to emptyUser are appended; exactly 100 is left as is.
        if(friendUsers.size() > 100){
            for(int i = friendUsers.size()-1; i >= 100; i--){
                friendUsers.remove(i);
            }
        }else{
            for(int i = friendUsers.size(); i < 100; i++){
                friendUsers.add(emptyUser);
            }
        }
    }

    /**
     * Each call builds a new adapter over this fragment and attaches it.
     */
    final void bindTagCloudAdapter(){
        tagCloudAdapter = new StationUserTagCloudAdapter(this);
        tagCloudView.setAdapter(tagCloudAdapter);
    }

    private void loadNoticeTip(){
        // NoticeTipCallback, which holds this fragment, handles the result.
        disposable = api.getUserTipList("1", 1, new NoticeTipCallback(this));
    }
}
