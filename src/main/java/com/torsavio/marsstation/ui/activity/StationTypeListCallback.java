/*
 * Handles the station type list reply: when checkResponse accepts it, the items go to the
 * BuildStationActivity adapter through setItemsSkipNull.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.data.station.StationTypeData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

class StationTypeListCallback implements StringCallback {
  final BuildStationActivity activity;

  StationTypeListCallback(BuildStationActivity buildStationActivity) {
    activity = buildStationActivity;
  }

  @Override
  public void onValue(String value) {
    ListResponse<StationTypeData> result = ListResponse.fromJson(value, StationTypeData.class);
    if (ResponseUtil.checkResponse(result, activity.context)) {
      // No destroyed-page or null-adapter check comes before this call, unlike the station info
      // callback.
      activity.adapter.setItemsSkipNull(result.data);
    }
  }
}
