/*
 * Confirm handler that sends the chosen station type, its cost and the adapter's item count to
 * BuildStationActivity.purchaseStation, with the adapter's context as the calling activity.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.data.station.StationTypeData;
import com.torsavio.marsstation.ui.base.BaseActivity;

/**
 * Purchases the chosen station once confirmed.
 */
class PurchaseConfirmListener implements BuildStationActivity.ConfirmListener {
  final BuildStationActivity.StationAdapter holder;
  final float amount;
  final StationTypeData data;

  PurchaseConfirmListener(BuildStationActivity.StationAdapter stationAdapter, StationTypeData stationTypeData, float cost) {
    holder = stationAdapter;
    data = stationTypeData;
    amount = cost;
  }

  @Override
  public void confirm() {
    // The item count is read when confirm runs, not when the listener is built.
    BuildStationActivity.purchaseStation((BaseActivity) holder.context, data, amount, holder.getItemCount());
  }
}
