/*
 * Builds the notice text from a successful, non-empty reply and shows it in the exploration
 * fragment's notice view; any other reply leaves the old text.
 */
package com.torsavio.marsstation.ui.fragment.main;

import com.torsavio.marsstation.data.notice.NoticeData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

class NoticeCallback implements StringCallback {
    final FragmentExploration exploration;
    NoticeCallback(FragmentExploration exploration) {this.exploration = exploration;}
    @Override
    public void onValue(String s) {
        ListResponse<NoticeData> response = ListResponse.fromJson(s, NoticeData.class);
        if (ResponseUtil.isSuccess(response) && response.hasData()) {
            CharSequence content = exploration.buildNoticeText(response.data);
            exploration.noticeText.setText(content);
            // Selecting the TextView is what lets a marquee-ellipsized TextView scroll.
            exploration.noticeText.setSelected(true);
        }
    }
}
