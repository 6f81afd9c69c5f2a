package com.torsavio.marsstation.ui.activity;

import android.view.View;

import com.bumptech.glide.load.resource.a.b;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the station loading view when the image load finishes or fails.
 */
class GlideLoadingHideListener implements RequestListener<String, b> {
    final MyStationActivity activity;

    GlideLoadingHideListener(MyStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onException(Exception e, String model, Target<b> target, boolean isFirstResource) {
        activity.stationLoadingView.setVisibility(View.INVISIBLE);
        activity.stationLoadingView.clearAnimation();
        return false;
    }

    @Override
    public boolean onResourceReady(b resource, String model, Target<b> target, boolean isFromMemoryCache, boolean isFirstResource) {
        activity.stationLoadingView.setVisibility(View.INVISIBLE);
        activity.stationLoadingView.clearAnimation();
        return false;
    }
}
