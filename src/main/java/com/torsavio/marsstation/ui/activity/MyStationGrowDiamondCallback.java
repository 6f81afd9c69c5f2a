/*
 * Handles the grown-diamond list for the station page and does nothing once the page is destroyed.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.data.integral.GrowDiamondData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

/**
 * Receives the grown diamonds of the station and lays them out.
 */
class MyStationGrowDiamondCallback implements StringCallback {
    final MyStationActivity activity;

    MyStationGrowDiamondCallback(MyStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        if (activity.isPageDestroyed()) return;
        ListResponse<GrowDiamondData> result = ListResponse.fromJson(value, GrowDiamondData.class);
        // Called before the success check, so the other user's info loads even when the diamond
        // request fails.
        activity.loadOtherUserInfo();
        if (ResponseUtil.isSuccess(result)) {
            activity.diamonds = result.data;
            // Success swaps in the new list and resets diamondOffset to 0. On failure the previous
            // diamonds stay, and layoutDiamonds runs in both cases.
            activity.diamondOffset = 0;
        }
        activity.layoutDiamonds();
    }
}
