/*
 * Handles the notice list reply for NoticeActivity; both branches stop the refresh indicator. On
 * success the notices are stored and regrouped by groupByDate.
 */
package com.torsavio.marsstation.ui.activity;

import android.view.View;

import com.torsavio.marsstation.data.notice.NoticeTipListData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.util.ResponseUtil;
import com.torsavio.marsstation.view.refresh.RefreshUtils;

import customer.app_base.net.StringCallback;

/**
 * Receives the notice list, stops the refresh indicator and toggles the empty text.
 */
class NoticeListCallback implements StringCallback {
    final NoticeActivity activity;

    NoticeListCallback(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        Response<NoticeTipListData> result = Response.fromJson(value, NoticeTipListData.class);
        if (ResponseUtil.checkResponse(result, activity.context)) {
            RefreshUtils.stopRefreshing(activity.recyclerView);
            activity.notices = result.data.list;
            activity.groupByDate();
            // The empty text is only hidden here, never shown, so a successful reply with no
            // notices keeps whatever visibility it had.
            if (activity.dateAdapter.getItemCount() != 0 && activity.emptyText.getVisibility() == View.VISIBLE) {
                activity.emptyText.setVisibility(View.GONE);
            }
        } else {
            // A failed load leaves the existing notices on screen; the empty text appears only
            // when the adapter holds 0 items.
            if (activity.dateAdapter.getItemCount() == 0) {
                activity.emptyText.setVisibility(View.VISIBLE);
            }
            RefreshUtils.stopRefreshing(activity.recyclerView);
        }
    }
}
