/*
 * Confirm handler for the build-station dialog that opens the acceleration page from UrlsCache in
 * a web view and then closes the activity behind the adapter.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.session.UrlsCache;

/**
 * Opens the acceleration page and closes the activity.
 */
class AccelerationConfirmListener implements BuildStationActivity.ConfirmListener {
  final BuildStationActivity.StationAdapter holder;

  AccelerationConfirmListener(BuildStationActivity.StationAdapter stationAdapter) {
    holder = stationAdapter;
  }

  @Override
  public void confirm() {
    // The adapter's context both starts the page and, cast on the next line, is the
    // BuildStationActivity that gets closed, so it must be that activity.
    Services.router.toWebView(UrlsCache.getAcceleration()).start(holder.context);
    ((BuildStationActivity) holder.context).closeActivity();
  }
}
