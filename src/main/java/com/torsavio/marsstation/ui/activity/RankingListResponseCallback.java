/*
 * Handles the ranking reply for RankingListActivity, which holds a diligence ("hard") part and a
 * wealth part. Either part may be absent. A missing part sets its own-rank and day fields to null
 * and leaves its fragment's list unchanged. Afterwards the diligence own rank is shown; a rejected
 * reply only shows the server message.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.data.rank.RankingListData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

/**
 * Fills both ranking lists and shows the own rank.
 */
class RankingListResponseCallback implements StringCallback {
    final RankingListActivity activity;

    RankingListResponseCallback(RankingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        Response<RankingListData> result = Response.fromJson(value, RankingListData.class);
        if (ResponseUtil.checkResponse(result, activity.context)) {
            activity.diligenceRankInfo = result.data.hard != null ? result.data.hard.my : null;
            activity.wealthRankInfo = result.data.wealth != null ? result.data.wealth.my : null;
            activity.diligenceDay = result.data.hard != null ? result.data.hard.day : null;
            activity.wealthDay = result.data.wealth != null ? result.data.wealth.day : null;
            // A list is pushed to a fragment only when both the part and its list are present.
            if (result.data.hard != null && result.data.hard.list != null) {
                activity.diligenceFragment.updateRankings(result.data.hard.list);
            }
            if (result.data.wealth != null && result.data.wealth.list != null) {
                activity.wealthFragment.updateRankings(result.data.wealth.list);
            }
            activity.showRankInfo(activity.diligenceRankInfo);
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
