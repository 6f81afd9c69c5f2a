/*
 * Handles a fetched ranked-user list for FragmentStation and ignores it when the view is gone, the
 * call failed or no data came back. Otherwise it stamps lastSyncTime, replaces friendUsers, pads
 * or trims it to 100 through padFriendList, and redraws the tag cloud items already on screen in
 * place rather than building a new adapter.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.station.FriendUserData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.ResponseUtil;
import com.torsavio.marsstation.view.LightTextView;

import customer.app_base.net.StringCallback;

class StationFriendsCallback implements StringCallback {

    final FragmentStation station;

    StationFriendsCallback(FragmentStation station) {
        this.station = station;
    }

    @Override
    public void onValue(String response) {
        ListResponse fullResponse = ListResponse.fromJson(response, FriendUserData.class);
        if(station.isViewDestroyed() || !ResponseUtil.isSuccess(fullResponse) || !fullResponse.hasData()){
            return;
        }

        station.lastSyncTime = System.currentTimeMillis();
        station.friendUsers.clear();
        station.friendUsers.addAll(fullResponse.data);

        station.padFriendList();

        // Entry i goes onto child i; null entries and missing children are skipped, so with fewer
        // than 100 children only the first ones change, and padding slots show emptyUser's name
        // and avatar.
        int size = station.friendUsers.size();
        for(int i = 0; i < size; i++){
            FriendUserData userData = station.friendUsers.get(i);
            View childAt = station.tagCloudView.getChildAt(i);
            if(userData == null || childAt == null){
                continue;
            }

            LightTextView userNameTextView = (LightTextView) childAt.findViewById(R.id.fragment_station_user_tag_cloud_item_user_name_text);
            userNameTextView.setLightText(userData.nick_name);

            ImageView imageView = (ImageView) childAt.findViewById(R.id.fragment_station_user_tag_cloud_item_user_image);
            ImageLoader.loadImageWithPlaceholder(imageView, userData.avatar, R.mipmap.fragment_station_user_tag_cloud_item_default_user_head);
        }
    }

}
