/*
 * Replaces the exploration fragment's diamond list on a successful reply, restarting diamondOffset
 * at 0, and then lays out the diamonds.
 */
package com.torsavio.marsstation.ui.fragment.main;

import com.torsavio.marsstation.data.integral.GrowDiamondData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

class GrowDiamondCallback implements StringCallback {
    final FragmentExploration exploration;
    GrowDiamondCallback(FragmentExploration exploration) {this.exploration = exploration;}
    @Override
    public void onValue(String s) {
        if (exploration.isViewDestroyed()) {
            return;
        }
        ListResponse<GrowDiamondData> response = ListResponse.fromJson(s, GrowDiamondData.class);
        if (ResponseUtil.isSuccess(response)) {
            exploration.diamondList = response.data;
            exploration.diamondOffset = 0;
        }
        // Runs on failure too, laying out whatever list was already held; a success reply replaces
        // the list without a hasData check.
        exploration.layoutDiamonds();
    }
}
