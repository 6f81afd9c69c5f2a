/*
 * Parses the reply as a list of dynamic options. Only when ResponseUtil reports success does it
 * replace the items of the activity's options adapter; a failed reply keeps the current options
 * and shows nothing.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.data.dynamic.DynamicOptionsData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

/**
 * Passes the loaded dynamic options to the options adapter.
 */
class DynamicOptionsResponseCallback implements StringCallback {
    final ReleaseDynamicActivity activity;

    DynamicOptionsResponseCallback(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        ListResponse<DynamicOptionsData> result = ListResponse.fromJson(value, DynamicOptionsData.class);
        if (ResponseUtil.isSuccess(result)) {
            activity.optionsAdapter.setItems(result.data);
        }
    }
}
