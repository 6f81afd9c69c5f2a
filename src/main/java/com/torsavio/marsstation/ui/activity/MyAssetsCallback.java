/*
 * Loads the user's asset list into the assets screen. An accepted reply hands resp.data to the
 * activity's adapter through setItems. A rejected reply shows resp.msg as a toast and leaves the
 * current items as they were.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.data.integral.MyAssetsData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

class MyAssetsCallback implements StringCallback {

    final MyAssetsActivity activity;

    MyAssetsCallback(MyAssetsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onValue(String responseBody) {
        ListResponse<MyAssetsData> resp = ListResponse.fromJson(responseBody, MyAssetsData.class);
        if(ResponseUtil.checkResponse(resp, activity.context)){
            activity.adapter.setItems(resp.data);
        }else {
            ToastUtils.show(resp.msg);
        }
    }
}
