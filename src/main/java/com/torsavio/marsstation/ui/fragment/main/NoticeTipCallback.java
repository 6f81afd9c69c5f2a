/*
 * Reads the notice tip count from the reply and shows the station's red dot when it differs from
 * the dot value saved in UserSession.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.view.View;

import com.torsavio.marsstation.data.notice.NoticeTipListData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

class NoticeTipCallback implements StringCallback {
    final FragmentStation station;
    NoticeTipCallback(FragmentStation station) {this.station = station;}
    @Override
    public void onValue(String value) {
        Response<NoticeTipListData> response = Response.fromJson(value, NoticeTipListData.class);
        if (!ResponseUtil.checkResponse(response, station.activity)) {
            return;
        }
        if (response.data.list == null || response.data.list.size() <= 0) {
            return;
        }
        // count arrives as a string and is parsed to an int; it is stored in noticeId even when
        // the dot stays hidden.
        station.noticeId = Integer.parseInt(response.data.count);
        if (UserSession.getDot() != station.noticeId) {
            station.noticeDot.setVisibility(View.VISIBLE);//不等才显示这个红点
        }
    }
}
