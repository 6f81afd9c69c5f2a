package com.torsavio.marsstation.ui.fragment.main;

import com.torsavio.marsstation.data.dynamic.DynamicListData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

/**
 * On success with a non-empty list the whole dynamic list is replaced and the current user
 * shown; otherwise the exploring state is shown.
 */
class DynamicListCallback implements StringCallback {
    final FragmentExploration exploration;
    DynamicListCallback(FragmentExploration exploration) {this.exploration = exploration;}
    @Override
    public void onValue(String s) {
        ListResponse<DynamicListData> response = ListResponse.fromJson(s, DynamicListData.class);
        if (ResponseUtil.isSuccess(response) && response.hasData()) {
            exploration.dynamicList = response.data;
            exploration.showCurrentUser();
        } else {
            exploration.showExploring();
        }
    }
}
