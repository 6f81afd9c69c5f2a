/*
 * Handles the reply to publishing a dynamic. Once checkResponse accepts it, the callback builds a
 * local DynamicListData from the sent content, the current user and the current time. It posts
 * that on the app event bus tagged "FragmentDynamic", lowers the stored blue balance by the
 * selected option's cost, and finishes the activity.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.MessageEvent;
import com.torsavio.marsstation.data.UserInfo;
import com.torsavio.marsstation.data.dynamic.DynamicListData;
import com.torsavio.marsstation.data.dynamic.DynamicUserData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.DateUtil;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.AppGlobals;
import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

/**
 * After a dynamic was published: broadcasts it to the dynamic list, deducts the
 * cost of the selected option from the balance and closes the activity.
 */
class ReleaseDynamicResponseCallback implements StringCallback {
    final ReleaseDynamicActivity activity;
    final String content;

    ReleaseDynamicResponseCallback(ReleaseDynamicActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onValue(String value) {
        Response<Object> result = Response.fromJson(value, Object.class);
        // Checked right after parsing, so a reply arriving after the screen closed posts no event
        // and changes no balance.
        if (activity.isPageDestroyed()) return;
        if (ResponseUtil.checkResponse(result, activity.context)) {
            UserInfo userInfo = UserSession.getUser();
            DynamicListData data = new DynamicListData(content, 0, 0,
                    DateUtil.getCurrentDateTime(), new DynamicUserData(userInfo.nick_name, userInfo.avatar));
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.dynamicListData = data;
            messageEvent.message = "FragmentDynamic";
            AppGlobals.eventBus.post(messageEvent);
            try {
                // The balance is clamped at 0, so 3.5 minus a cost of 5 stores 0. Any exception
                // here, such as no selected option or a cost that is not a number, is swallowed so
                // the toast and finish still run.
                UserSession.setBluesAmount(Math.max(0, UserSession.getBluesAmount() - Float.parseFloat(activity.optionsAdapter
                        .getSelectedOption()
                        .blues_amount)));
            } catch (Exception ignored) {
            }
            ToastUtils.show(activity.getResources().getString(R.string.release_dynamic_send));
            activity.finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
