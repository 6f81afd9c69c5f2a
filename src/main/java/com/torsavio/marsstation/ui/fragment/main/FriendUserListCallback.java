/*
 * Refills the station's friend list from the server reply, pads it and rebinds the tag cloud
 * adapter; nothing runs once the station's view is destroyed.
 */
package com.torsavio.marsstation.ui.fragment.main;

import com.torsavio.marsstation.data.station.FriendUserData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

class FriendUserListCallback implements StringCallback {
    final FragmentStation station;
    FriendUserListCallback(FragmentStation station) {this.station = station;}
    @Override
    public void onValue(String value) {
        if (station.isViewDestroyed()) {
            return;
        }
        // Cleared before parsing, so a failed or empty reply hands an empty list to padFriendList,
        // and lastSyncTime is not updated.
        station.friendUsers.clear();
        ListResponse<FriendUserData> response = ListResponse.fromJson(value, FriendUserData.class);
        if (ResponseUtil.isSuccess(response) && response.hasData()) {
            station.friendUsers.addAll(response.data);
            station.lastSyncTime = System.currentTimeMillis();
        }
        station.padFriendList();
        station.bindTagCloudAdapter();
    }
}
