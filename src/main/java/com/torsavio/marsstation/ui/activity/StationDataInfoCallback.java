/*
 * Handles the station info reply. An expired session shows the re-login toast and logs out.
 * Otherwise, when the page is alive, has an adapter and the reply succeeded with data, the data is
 * given to the adapter.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.data.station.MarsStationDataInfo;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

/**
 * Passes the received station info to the adapter.
 */
class StationDataInfoCallback implements StringCallback {
  final BuildStationActivity activity;

  StationDataInfoCallback(BuildStationActivity buildStationActivity) {
    activity = buildStationActivity;
  }

  @Override
  public void onValue(String value) {
    Response<MarsStationDataInfo> dataInfoResponse = Response.fromJson(value, MarsStationDataInfo.class);
    // This check comes before the destroyed-page test, so logout happens even when the page is
    // already gone.
    if (ResponseUtil.isSessionExpired(dataInfoResponse)) {
      ResponseUtil.showReloginToast();
      ResponseUtil.logout(activity.context);
      return;
    }
    if (activity.isPageDestroyed() || activity.adapter == null) {
      return;
    }
    if (ResponseUtil.isSuccess(dataInfoResponse) && dataInfoResponse.hasData()) {
      activity.adapter.setStationInfo(dataInfoResponse.data);
    }
  }
}
