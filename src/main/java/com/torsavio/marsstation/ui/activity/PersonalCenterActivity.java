/*
 * Shows the signed-in user's profile from UserSession and a three-row list that opens other pages.
 * initViews sets the title, then fills the avatar, nickname, autograph, id, level, rank and region
 * texts, and then builds the list. onBindItem registers each row's clickLayout. onItemClick then
 * routes by position through Services.router to the assets page, to a home page built from session
 * data, or to the profile page.
 */
package com.torsavio.marsstation.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.data.account.UserData;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.data.UserInfo;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.ui.base.recycleview.BaseItemDecoration;
import com.torsavio.marsstation.ui.base.recycleview.BaseRCAdapter;
import com.torsavio.marsstation.ui.base.recycleview.RCWrapperAdapter;
import com.torsavio.marsstation.view.TitleBarController;

import customer.app_base.view.BindView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心页面
 */
@BindView(R.layout.activity_personal_center)
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to TitleBarController and given status bar padding in setupTitle.
     */
    @BindView(R.id.common_personal_center_title)
    View titleView;

    // 头像图标
    @BindView(R.id.activity_personal_center_title_avatar_image)
    ImageView avatarImage;

    // 昵称文本
    @BindView(R.id.activity_personal_center_nick_name_text)
    TextView nickNameText;

    @BindView(R.id.activity_personal_center_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.activity_personal_center_id_text)
    TextView idText;

    @BindView(R.id.activity_personal_center_level_text)
    TextView levelText;

    @BindView(R.id.activity_personal_center_des_text)
    TextView descText;

    @BindView(R.id.activity_personal_center_address_text)
    TextView addressText;

    @BindView(R.id.activity_personal_center_title_autograph_text)
    TextView autographText;

    /**
     * Created in setupRecyclerView; its items are the three label strings.
     */
    private SettingsAdapter settingsAdapter;

    @Override
    public void onClick(View view) {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initViews() {
        // The avatar and text fields are bound once here from UserSession. onRestart refreshes
        // only part of them.
        setupTitle();
        bindUserInfo();
        setupRecyclerView();
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected String getPageName() {
        return "PersonalCenterActivity";
    }

    private void setupRecyclerView() {
        // The order of these three entries must match the positions 0, 1 and 2 handled in
        // onItemClick.
        List<String> data = new ArrayList<>();
        data.add(getResources().getString(R.string.personal_center_item));
        data.add(getResources().getString(R.string.personal_center_item1));
        data.add(getResources().getString(R.string.personal_center_item2));
        settingsAdapter = new SettingsAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter is wrapped in the same way as on other list pages, although no header or
        // footer is added here.
        RCWrapperAdapter wrapperAdapter = new RCWrapperAdapter(settingsAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // 设置间距
        recyclerView.addItemDecoration(new BaseItemDecoration(9));
        // Items are set after the adapter and layout manager are attached, so the three rows show
        // at once without a network call.
        settingsAdapter.setItems(data);
    }

    private void setupTitle() {
        new TitleBarController(titleView, getResources().getString(R.string.personal_center_title), View.GONE);
        StatusBarUtil.applyStatusBarPadding(titleView);
    }

    private void bindUserInfo() {
        UserInfo userInfo = UserSession.getUser();
        bindProfile(userInfo);
        // Each text is a MessageFormat pattern from resources, with one argument per placeholder;
        // here the phone number fills {0}.
        idText.setText(MessageFormat.format(getResources().getString(R.string.personal_center_id), userInfo.phone));
        levelText.setText(MessageFormat.format(getResources().getString(R.string.personal_center_level), userInfo.level));
        descText.setText(MessageFormat.format(getResources().getString(R.string.personal_center_rank), UserSession.getRank()));
        // Two arguments are passed, so the pattern's {0} receives getRegionNum() and its {1}
        // receives getTotalRegionNum().
        addressText.setText(MessageFormat.format(getResources().getString(R.string.personal_center_region_num), UserSession.getRegionNum(), UserSession.getTotalRegionNum()));
    }

    private void bindProfile(UserInfo userInfo) {
        // The default avatar mipmap is passed as the placeholder image for this load.
        ImageLoader.loadImageWithPlaceholder(avatarImage, userInfo.avatar, R.mipmap.activity_personal_center_avatar_default);
        nickNameText.setText(userInfo.nick_name);
        // A null or empty autograph falls back to the default autograph string; any other value is
        // shown as it is.
        autographText.setText(
                userInfo.autograph == null || userInfo.autograph.equals("") ? getResources().getString(R.string.personal_center_autograph) : userInfo.autograph);
    }

    /**
     * Coming back to this page rebinds only the avatar, nickname and autograph. The id, level,
     * rank and region texts keep the values set in initViews.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // The user is read again from UserSession rather than from a stored copy, so session
        // changes made while the page was hidden show up here.
        bindProfile(UserSession.getUser());
    }

    private static class SettingsAdapter extends BaseRCAdapter<SettingsAdapter.SettingsViewHolder> {
        SettingsAdapter(Context context) {
            super(context);
        }

        @Override
        protected Class<SettingsViewHolder> getViewHolderClass() {
            return SettingsViewHolder.class;
        }

        @Override
        protected void onBindItem(SettingsViewHolder holder, int position) {
            // Items are the label strings added in setupRecyclerView, so the cast always sees a
            // String.
            String data = (String) getItem(position);
            holder.nameText.setText(data);
            // clickLayout is registered here so its clicks reach onItemClick with this holder
            // and position.
            bindClickListener(holder.clickLayout);
        }

        @Override
        protected void onItemClick(SettingsViewHolder holder, int position, View itemView) {
            // The code acts only when the click came from clickLayout; clicks from any other view
            // passed to this callback do nothing.
            if (holder.clickLayout == itemView) {
                switch (position) {
                    case 0:
                        Services.router.toMyAssets().start(context);
                        break;
                    case 1:
                        // The home page receives a UserData built from the current session: the
                        // nickname comes from getNickName, and the autograph, avatar and sex come
                        // from the session user; the second argument is an empty string.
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
                }
            }
        }

        /**
         * Layout for each settings row; clickLayout is the tappable area that onItemClick checks.
         */
        @BindView(R.layout.activity_personal_center_recycler_item)
        static class SettingsViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.activity_personal_center_recycler_name_text)
            TextView nameText;

            @BindView(R.id.activity_personal_center_recycler_click_relative)
            RelativeLayout clickLayout;

            public SettingsViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
