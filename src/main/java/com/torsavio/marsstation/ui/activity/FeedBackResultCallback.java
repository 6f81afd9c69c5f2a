/*
 * Handles the reply to a feedback submission. When checkResponse accepts it, the success string is
 * shown and the activity finishes; otherwise the server message is shown.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

/**
 * Handles the result of sending the feedback.
 */
class FeedBackResultCallback implements StringCallback {
  final FeedBackActivity activity;

  FeedBackResultCallback(FeedBackActivity feedBackActivity) {
    activity = feedBackActivity;
  }

  @Override
  public void onValue(String value) {
    Response<Object> result = Response.fromJson(value, Object.class);
    if (ResponseUtil.checkResponse(result, activity.context)) {
      ToastUtils.show(activity.getResources().getString(R.string.feedback_edit_result));
      activity.finish();
    } else {
      ToastUtils.show(result.msg);
    }
    // This runs after both branches, including after finish has been requested.
    activity.hideKeyboard();
  }
}
