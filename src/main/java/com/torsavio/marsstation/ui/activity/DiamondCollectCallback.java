/*
 * Handles the server reply to a diamond collect request. On success it stores the new blue balance
 * first. If the activity is still alive, it then animates the balance text, flies the diamond view
 * to a fixed target and schedules the collect sound. Status 1012 hands the view straight to
 * onDiamondAnimationEnd, while other failures only show the server message.
 */
package com.torsavio.marsstation.ui.activity;

import android.view.View;

import com.adapt.screen.util.ScaleUtil;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

/**
 * Result of collecting a diamond: adds the amount to the balance and flies the diamond
 * to the balance, or removes it when someone else already collected it.
 */
class DiamondCollectCallback implements StringCallback {
    final MyStationActivity activity;
    final float amount;
    final long startTime;
    final View diamondView;

    DiamondCollectCallback(MyStationActivity activity, float amount, long startTime, View diamondView) {
        this.activity = activity;
        this.amount = amount;
        this.startTime = startTime;
        this.diamondView = diamondView;
    }

    @Override
    public void onValue(String value) {
        Response<Object> result = Response.fromJson(value, Object.class);
        if (ResponseUtil.isSuccess(result)) {
            float oldValue = UserSession.getBluesAmount();
            // The session balance is written even when the page is already destroyed, so a late
            // reply still counts.
            float newValue = amount + oldValue;
            UserSession.setBluesAmount(newValue);
            if (!activity.isPageDestroyed()) {
                // The balance animation shares an 800 ms budget counted from startTime. A reply
                // after 300 ms leaves 500 ms, and one after 1000 ms leaves 0.
                long animationTimeRemaining = Math.max(0, 800 - (System.currentTimeMillis() - startTime));
                activity.animateBalance(oldValue, newValue, animationTimeRemaining);
                // Target coordinates come from dimension resources scaled per axis, with true for
                // X and false for Y.
                int endX = ScaleUtil.getSizeByAxis(activity.context, R.dimen.activity_my_station_station_diamond_item_end_x_location, 0, true);
                int endY = ScaleUtil.getSizeByAxis(activity.context, R.dimen.activity_my_station_station_diamond_item_end_y_location, 0, false);
                activity.animateDiamondToTarget(diamondView, endX, endY);
                activity.playCollectSoundDelayed(diamondView);
            }
        } else {
            if (result.status == 1012) {
                ToastUtils.show("该钻已经被人收了");
                activity.onDiamondAnimationEnd(diamondView);
            } else {
                ToastUtils.show(result.msg);
            }
        }
    }
}
