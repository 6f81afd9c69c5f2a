/*
 * Handles the reply to a vote on the current dynamic. On success, a vote other than "close" adds
 * 0.01 via addRemindAccValue, refreshes the acceleration label, resets both vote icons and loads
 * the next dynamic. A "close" instead shows the exploring state and drops the first dynamic.
 */
package com.torsavio.marsstation.ui.fragment.main;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

class VoteCallback implements StringCallback {
    final FragmentExploration exploration;
    VoteCallback(FragmentExploration exploration) {this.exploration = exploration;}
    @Override
    public void onValue(String s) {
        Response<Object> response = Response.fromJson(s, Object.class);
        if (ResponseUtil.isSuccess(response)) {
            if (!exploration.actionType.equals("close")) {
                UserSession.addRemindAccValue(0.01);
                // Shown with two decimals in the default locale, so 1.234 shows as 1.23.
                exploration.accelerationValueText.setText(String.format("%.2f", UserSession.getAccelerationTotal()));
                ToastUtils.show("投票成功");
                exploration.praiseImage.setImageResource(R.mipmap.fragment_exploration_praise_unselected);
                exploration.downImage.setImageResource(R.mipmap.fragment_exploration_down_unselected);
                exploration.loadNextDynamic(true);
            } else {
                exploration.showExploring();
                if (exploration.dynamicList != null && exploration.dynamicList.size() > 0) {
                    exploration.dynamicList.remove(0);
                }
            }
        } else {
            // A failed vote still moves on to the next dynamic.
            exploration.loadNextDynamic(true);
        }
    }
}
