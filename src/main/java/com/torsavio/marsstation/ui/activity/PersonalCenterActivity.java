package com.torsavio.marsstation.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.navigation.router.ActivityRouter;
import com.torsavio.marsstation.manager.UserManager;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.StatusBarUtils;
import com.torsavio.marsstation.data.UserInfo;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.ui.base.recycleview.BaseItemDecoration;
import com.torsavio.marsstation.ui.base.recycleview.BaseRCAdapter;
import com.torsavio.marsstation.ui.base.recycleview.RCWrapperAdapter;
import com.torsavio.marsstation.view.TipPopup;

import customer.app_base.annotation.InjectView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心页面
 */
@InjectView(R.layout.activity_personal_center)
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.common_personal_center_title)
    View titleView;

    // 头像图标
    @InjectView(R.id.activity_personal_center_title_avatar_image)
    ImageView avatarImage;

    // 昵称文本
    @InjectView(R.id.activity_personal_center_nick_name_text)
    TextView nickNameText;

    @InjectView(R.id.activity_personal_center_recycler)
    RecyclerView recyclerView;

    @InjectView(R.id.activity_personal_center_id_text)
    TextView idText;

    @InjectView(R.id.activity_personal_center_level_text)
    TextView levelText;

    @InjectView(R.id.activity_personal_center_des_text)
    TextView descText;

    @InjectView(R.id.activity_personal_center_address_text)
    TextView addressText;

    @InjectView(R.id.activity_personal_center_title_autograph_text)
    TextView autographText;

    private SettingsAdapter settingsAdapter;

    @Override
    public void onClick(View view) {

    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void setupPage() {
        // The avatar and text fields are bound once here from UserManager. onRestart refreshes
        // only part of them.
        setupTitle();
        bindUserInfo();
        setupRecyclerView();
    }

    @Override
    protected void onInitEvents() {
    }

    @Override
    protected String getPageName() {
        return "PersonalCenterActivity";
    }

    private void setupRecyclerView() {
        // The order of these three entries must match the positions 0, 1 and 2 handled in
        // onItemChildClick.
        List<String> data = new ArrayList<>();
        data.add(getResources().getString(R.string.personal_center_item));
        data.add(getResources().getString(R.string.personal_center_item1));
        data.add(getResources().getString(R.string.personal_center_item2));
        settingsAdapter = new SettingsAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RCWrapperAdapter wrapperAdapter = new RCWrapperAdapter(settingsAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // 设置间距
        recyclerView.addItemDecoration(new BaseItemDecoration(9));
        // The data is set after the wrapper adapter is attached to the RecyclerView.
        settingsAdapter.setData(data);
    }

    private void setupTitle() {
        new TipPopup(titleView, getResources().getString(R.string.personal_center_title), 8);
        StatusBarUtils.adjustTitle(titleView);
    }

    private void bindUserInfo() {
        UserInfo userInfo = UserManager.getUserInfo();
        bindProfile(userInfo);
        // MessageFormat fills {0}, {1} in argument order. Numeric arguments get locale grouping,
        // for example 1500 becomes "1,500". A single quote in the resource pattern starts a quoted
        // section and is not printed.
        idText.setText(MessageFormat.format(getResources().getString(R.string.personal_center_id), userInfo.phone));
        levelText.setText(MessageFormat.format(getResources().getString(R.string.personal_center_level), userInfo.level));
        descText.setText(MessageFormat.format(getResources().getString(R.string.personal_center_rank), UserManager.getRank()));
        // Two arguments: the region count fills {0} and the total fills {1}.
        addressText.setText(MessageFormat.format(getResources().getString(R.string.personal_center_region_num), UserManager.getRegionNum(), UserManager.getTotalRegionNum()));
    }

    private void bindProfile(UserInfo userInfo) {
        ImageLoader.loadRounded(avatarImage, 10.0F, userInfo.avatar, R.mipmap.activity_personal_center_avatar_default);
        nickNameText.setText(userInfo.nick_name);
        // A null or empty autograph falls back to the default text from resources.
        autographText.setText(
                userInfo.autograph == null || userInfo.autograph.equals("") ? getResources().getString(R.string.personal_center_autograph) : userInfo.autograph);
    }

    /**
     * Coming back to this page rebinds only the avatar, nickname and autograph. The id, level,
     * rank and region texts keep the values set in setupPage.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        bindProfile(UserManager.getUserInfo());
    }

    private static class SettingsAdapter extends BaseRCAdapter<SettingsAdapter.SettingsViewHolder> {
        SettingsAdapter(Context context) {
            super(context);
        }

        @Override
        protected Class<SettingsViewHolder> getHolderClass() {
            return SettingsViewHolder.class;
        }

        @Override
        protected void onBindItem(SettingsViewHolder holder, int position) {
            String data = (String) getItem(position);
            holder.nameText.setText(data);
            // clickLayout is registered here so its clicks reach onItemChildClick with this holder
            // and position.
            addChildClickView(holder.clickLayout);
        }

        @Override
        protected void onItemChildClick(SettingsViewHolder holder, int position, View itemView) {
            if (holder.clickLayout == itemView) {
                // Each position opens the page for the entry at that index in setupRecyclerView.
                // Any other position does nothing.
                switch (position) {
                    case 0:
                        ActivityRouter.personalCenterItem().start(context);
                        break;
                    case 1:
                        ActivityRouter.personalCenterItem1().start(context);
                        break;
                    case 2:
                        ActivityRouter.personalCenterItem2().start(context);
                        break;
                }
            }
        }

        @InjectView(R.layout.activity_personal_center_recycler_item)
        static class SettingsViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.activity_personal_center_recycler_name_text)
            TextView nameText;

            @InjectView(R.id.activity_personal_center_recycler_click_relative)
            RelativeLayout clickLayout;

            public SettingsViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
