/*
 * Shows the station's total user count in its label, falling back to 0 when the reply fails or has
 * no data; it is skipped once the view is destroyed.
 */
package com.torsavio.marsstation.ui.fragment.main;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.station.MarsStationDataInfo;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.util.ResponseUtil;

import java.text.MessageFormat;

import customer.app_base.net.StringCallback;

class TotalUsersCallback implements StringCallback {
    final FragmentStation station;
    TotalUsersCallback(FragmentStation station) {this.station = station;}
    @Override
    public void onValue(String value) {
        if (station.isViewDestroyed()) {
            return;
        }
        Response<MarsStationDataInfo> response = Response.fromJson(value, MarsStationDataInfo.class);
        int totalUsers = ResponseUtil.isSuccess(response) && response.hasData()
                ? response.data.total_station_users : 0;
        // MessageFormat formats the integer with the locale's grouping, so 12345 may show as
        // 12,345 in the string's placeholder.
        String text = MessageFormat.format(
                station.getResources().getString(R.string.main_station_total_users_count),
                totalUsers);
        station.totalUsersText.setText(text);
    }
}
