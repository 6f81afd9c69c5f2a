/*
 * Handles the server reply to a build or upgrade station request. On success it builds a Station
 * from the chosen type, stores it in UserSession, sets result 3001 for an upgrade or 3000 for a
 * new build, and takes the cost off the stored blues amount. On failure it sets 3002. In both
 * cases it shows a formatted toast and finishes the activity.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.Station;
import com.torsavio.marsstation.data.station.CreateStationData;
import com.torsavio.marsstation.data.station.StationTypeData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.StringCallback;

import java.text.MessageFormat;

/**
 * The result callback of build station
 */
final class BuildStationResultCallback implements StringCallback {
  final float amount;
  final BaseActivity activity;
  final StationTypeData data;
  final int listSize;

  /**
   * Argument order differs from the fields: listSize comes before amount.
   */
  BuildStationResultCallback(BaseActivity baseActivity, StationTypeData stationTypeData, int itemCount, float cost) {
    activity = baseActivity;
    data = stationTypeData;
    listSize = itemCount;
    amount = cost;
  }

  @Override
  public void onValue(String value) {
    // Once the page is destroyed, nothing further happens: no session change, result code or
    // toast.
    if (activity.isPageDestroyed()) {
      return;
    }
    Response<CreateStationData> result = Response.fromJson(value, CreateStationData.class);
    String message;
    if (ResponseUtil.isSuccess(result)) {
      Station station = new Station();
      station.station_id = data.station_id;
      station.amount = data.coin.amount;
      station.name = data.name;
      station.pic = data.big_pic;
      if (result.data != null) {
        station.create_time = result.data.create_time;
      }
      // This is read before setStation below, so it reflects whether a station existed before this
      // request and picks upgrade over create.
      if (UserSession.hasStation()) {
        //upgrade station
        activity.setResult(3001);
        message = MessageFormat.format(activity.getResources().getString(R.string
            .build_station_pop_up_toast_upgrade_success), data.name);
      } else {
        //create station
        activity.setResult(3000);
        message = MessageFormat.format(activity.getResources().getString(R.string
            .build_station_pop_up_toast_build_success), data.name);
      }
      UserSession.setStation(station);
      try {
        // When the parsed station id equals the list size given at construction, setOneGet(1) is
        // recorded; for example, a 5-item list with id "5". A non-numeric id throws, and only the
        // error toast is shown.
        if (listSize == Integer.parseInt(data.station_id)) {
          UserSession.setOneGet(1);
        }
      } catch (Exception e) {
        ToastUtils.show("豪华基地权限激活失败，请联系客服人员！");
      }
      // The result is clamped at zero, so a stored 10 with a cost of 12 becomes 0 rather than -2.
      UserSession.setBluesAmount(Math.max(0.0f, UserSession.getBluesAmount() - amount));
    } else {
      if (UserSession.hasStation()) {
        //upgrade station
        message = MessageFormat.format(activity.getResources().getString(R.string
            .build_station_pop_up_toast_upgrade_failed), data.name, result.msg);
      } else {
        //create station
        message = MessageFormat.format(activity.getResources().getString(R.string
            .build_station_pop_up_toast_build_failed), data.name, result.msg);
      }
      activity.setResult(3002);
    }
    ToastUtils.show(message);
    activity.finish();
  }
}
