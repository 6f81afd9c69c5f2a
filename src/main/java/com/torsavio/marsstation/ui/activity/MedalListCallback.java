/*
 * Fills the home page medal grid from the server's medal list. When ResponseUtil.checkResponse
 * accepts the reply, a new MedalAdapter built from resp.data replaces the grid's adapter.
 * Otherwise the grid is hidden and the empty-state text is shown in its place.
 */
package com.torsavio.marsstation.ui.activity;

import android.view.View;

import com.torsavio.marsstation.data.account.MedalInfoData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

class MedalListCallback implements StringCallback {

    final HomePageActivity activity;

    MedalListCallback(HomePageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onValue(String responseBody) {
        ListResponse<MedalInfoData> resp = ListResponse.fromJson(responseBody, MedalInfoData.class);
        if(ResponseUtil.checkResponse(resp,activity.context)){
            activity.medalGrid.setAdapter(new HomePageActivity.MedalAdapter(activity.context, resp.data));
        }
        else{
            // Only visibility changes here; an adapter set by an earlier successful reply stays
            // attached to the hidden grid.
            activity.medalGrid.setVisibility(View.GONE);
            activity.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
