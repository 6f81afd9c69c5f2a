/*
 * Parses the medal list reply. When ResponseUtil.checkResponse accepts it, a new MedalAdapter
 * built from the returned medals becomes the grid's adapter; otherwise the server message appears
 * as a toast.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.data.account.MedalInfoData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

/**
 * Fills the medal grid of MyMedalActivity with the loaded medals.
 */
class MyMedalResponseCallback implements StringCallback {
    final MyMedalActivity activity;

    MyMedalResponseCallback(MyMedalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        ListResponse<MedalInfoData> result = ListResponse.fromJson(value, MedalInfoData.class);
        if (ResponseUtil.checkResponse(result, activity.context)) {
            // A fresh adapter is built on every reply instead of updating the old one, so repeated
            // loads replace the whole grid.
            activity.medalGrid.setAdapter(new MyMedalActivity.MedalAdapter(activity.context, result.data));
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
