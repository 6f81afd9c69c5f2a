/*
 * Glide request listener for the station image. Whether the load fails or succeeds, it hides the
 * loading view and clears its running animation. It then returns false, so Glide still finishes
 * the request itself by drawing the resource or handling the failure on the target.
 */
package com.torsavio.marsstation.ui.activity;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the station loading view when the image load finishes or fails.
 */
class GlideLoadingHideListener implements RequestListener<String, GlideDrawable> {
    final MyStationActivity activity;

    GlideLoadingHideListener(MyStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Both callbacks do identical work, so the spinner never outlives the request in either
        // outcome.
        activity.stationLoadingView.setVisibility(View.INVISIBLE);
        activity.stationLoadingView.clearAnimation();
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        activity.stationLoadingView.setVisibility(View.INVISIBLE);
        activity.stationLoadingView.clearAnimation();
        return false;
    }
}
