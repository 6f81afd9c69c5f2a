/*
 * Confirm handler for the build-station dialog that opens the invite page from UrlsCache in a web
 * view and then closes the activity behind the adapter.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.session.UrlsCache;

/**
 * Opens the invite page and closes the activity.
 */
class InviteConfirmListener implements BuildStationActivity.ConfirmListener {
  final BuildStationActivity.StationAdapter holder;

  InviteConfirmListener(BuildStationActivity.StationAdapter stationAdapter) {
    holder = stationAdapter;
  }

  @Override
  public void confirm() {
    // The adapter's context must be the BuildStationActivity, because it is cast to that type for
    // closing.
    Services.router.toWebView(UrlsCache.getInvite()).start(holder.context);
    ((BuildStationActivity) holder.context).closeActivity();
  }
}
