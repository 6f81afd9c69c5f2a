/*
 * Handles one step of an automatic chain of diamond collects. On success it updates the stored
 * blues amount and animates the display, then 300 ms later CollectNextDiamondRunnable advances
 * nextDiamondIndex and collects the next diamond. On status 1012 it ends the chain by resetting
 * the index to 0 and re-enabling autoImage.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.view.View;

import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

class DiamondCollectDelayCallback implements StringCallback {
    final FragmentExploration exploration;
    final float bonus;
    final long startTime;
    final View view;

    DiamondCollectDelayCallback(FragmentExploration exploration, float bonus, long startTime, View view) {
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
            // The next collect is posted only while the view exists, so destroying the view stops
            // the chain.
            if (!exploration.isViewDestroyed()) {
                long minDur = 0, maxDur = 800;
                long elapsed = System.currentTimeMillis() - startTime;
                // The duration is 800 ms minus the request time and never below 0, so 200 ms
                // elapsed gives 600 ms.
                long dur = Math.max(minDur, maxDur - elapsed);
                exploration.animateAmount(old, target, dur);
                // 延迟 300ms 后处理下一颗
                exploration.getHandler().postDelayed(new CollectNextDiamondRunnable(this), 300);
            }
        } else if (response.status == 1012) {
            exploration.nextDiamondIndex = 0;
            exploration.autoImage.setEnabled(true);
            ToastUtils.show("该钻已经被人收了");
            exploration.onDiamondFlyEnd(view);
        }
    }
}
