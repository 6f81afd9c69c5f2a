/*
 * Passes the finished task list to the exploration fragment only when checkResponse accepts the
 * reply, given the activity, and the list has data; otherwise nothing changes.
 */
package com.torsavio.marsstation.ui.fragment.main;

import com.torsavio.marsstation.data.task.FinishedTaskData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

class FinishedTaskCallback implements StringCallback {
    final FragmentExploration exploration;
    FinishedTaskCallback(FragmentExploration exploration) {this.exploration = exploration;}
    @Override
    public void onValue(String s) {
        ListResponse<FinishedTaskData> response = ListResponse.fromJson(s, FinishedTaskData.class);
        // checkResponse runs before hasData, so it sees every reply, including empty ones.
        if (ResponseUtil.checkResponse(response, exploration.activity) && response.hasData()) {
            exploration.onFinishedTasksLoaded(response.data);
        }
    }
}
