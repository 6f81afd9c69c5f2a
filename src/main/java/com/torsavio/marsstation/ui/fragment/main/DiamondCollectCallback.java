/*
 * Handles the server reply to a single diamond collect request. On success it adds the bonus to
 * the stored blues amount and animates the displayed amount from old to new. On status 1012 it
 * toasts that the diamond was already taken and calls onDiamondFlyEnd for the view.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.view.View;

import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

class DiamondCollectCallback implements StringCallback {
    final FragmentExploration exploration;
    final float bonus;
    /**
     * Time the request started, used to shorten the amount animation by however long the request
     * took.
     */
    final long startTime;
    final View view;

    DiamondCollectCallback(FragmentExploration exploration, float bonus, long startTime, View view) {
        this.exploration = exploration;
        this.bonus = bonus;
        this.startTime = startTime;
        this.view = view;
    }

    @Override
    public void onValue(String s) {
        Response<Object> response = Response.fromJson(s, Object.class);
        if (ResponseUtil.isSuccess(response)) {
            // 先读取旧值再写入，确保动画能以旧值→新值正确执行
            float old = UserSession.getBluesAmount();
            float target = old + bonus;
            UserSession.setBluesAmount(target);
            // The session value is updated even when the view is gone; only the animation is
            // skipped.
            if (!exploration.isViewDestroyed()) {
                long minDur = 0, maxDur = 800;
                long elapsed = System.currentTimeMillis() - startTime;
                // A reply after 300 ms gives a 500 ms animation; after 900 ms, 800 - 900 is
                // negative, so the duration clamps to 0.
                long dur = Math.max(minDur, maxDur - elapsed);
                exploration.animateAmount(old, target, dur);
            }
        } else if (response.status == 1012) {
            ToastUtils.show("该钻已经被人收了");
            exploration.onDiamondFlyEnd(view);
        }
    }
}
