/*
 * Feeds the station's friend users into a 3D tag cloud. Each item shows a nickname and avatar and
 * is scaled and faded by its depth as the cloud turns. Tapping an item opens that user's station.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.data.station.FriendUserData;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ClickUtil;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.view.LightTextView;
import com.torsavio.tagcloud.TagAdapter;

import customer.app_base.ToastUtils;

/**
 * TagCloud 适配器：视深动画 — 缩放 + 透明 + 文字白色淡入
 */
class StationUserTagCloudAdapter implements TagAdapter {
    /**
     * Owner of the friendUsers list, which supplies both the item count and the per-position data.
     */
    final FragmentStation station;
    StationUserTagCloudAdapter(FragmentStation station) {this.station = station;}
    @Override
    public int getCount() {
        return station.friendUsers.size();
    }

    @Override
    public View createView(Context context, int index) {
        // Inflated with a null parent, so the layout params on the item's XML root are not applied
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_station_user_tag_cloud_item, null);
        FriendUserData userData = station.friendUsers.get(index);
        // A null entry still yields an inflated but unfilled item, which keeps the count and
        // positions aligned.
        if (userData != null) {
            LightTextView userName = view.findViewById(R.id.fragment_station_user_tag_cloud_item_user_name_text);
            userName.setText(userData.nick_name);

            ImageView userImage = view.findViewById(R.id.fragment_station_user_tag_cloud_item_user_image);
            ImageLoader.loadImageWithPlaceholder(userImage, userData.avatar, R.mipmap.fragment_station_user_tag_cloud_item_default_user_head);
            RelativeLayout itemUserImage = view.findViewById(R.id.fragment_station_user_tag_cloud_item_user_relative);
            //is_can_get == 1 时，才显示光圈背景
            if (userData.is_can_get == 1) {
                itemUserImage.setBackgroundResource(R.mipmap.fragment_station_user_tag_cloud_item_user_image_bg);
            } else {
                itemUserImage.setBackground(null);
            }
        }
        return view;
    }

    @Override
    public void updateView(View view, int position, float depth, float y, float maxDepth) {
        // For depths up to maxDepth the ratio runs from 0 to 1; scale is ratio^1.5, so ratio 0.5
        // gives about 0.35.
        double ratio = depth / maxDepth;
        // 按深度比例缩放
        float scale = (float) Math.pow(ratio, 1.5);
        view.setScaleX(scale);
        view.setScaleY(scale);

        // Alpha is 255 * (1 - (1 - ratio)^1.1), rounded and capped at 255: ratio 0.5 gives 136 and
        // ratio 1 gives 255.
        int alpha = (int) Math.min(255, Math.round(255 * (1 - Math.pow(1 - ratio, 1.1))));
        LightTextView userName = view.findViewById(R.id.fragment_station_user_tag_cloud_item_user_name_text);
        // The alpha goes in the top byte of an otherwise white ARGB color, so 136 gives
        // 0x88FFFFFF.
        userName.setLightTextColor((alpha << 24) | 0x00FFFFFF);

        ImageView userImage = view.findViewById(R.id.fragment_station_user_tag_cloud_item_user_image);
        userImage.setImageAlpha(alpha);
    }

    /**
     * Taps act only for a logged-in user and an entry with an openid; another user's openid opens
     * their station unless ClickUtil flags the tap as too fast.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (UserSession.isLoggedIn()) {
            if (station.friendUsers.get(position).openid == null) {
                return;
            }

            if (station.friendUsers.get(position).openid.equals(UserSession.getOpenid())) {//是自己，不跳转
                ToastUtils.show("你已经在你的基地了");
            } else {
                if (!ClickUtil.isFastClick(v)) {
                    Services.router.toMyStation(station.friendUsers.get(position).openid).start(station.activity);
                }
            }
        }
    }
}
