/*
 * Hides and stops the station's loading indicator when a Glide image request finishes, whether it
 * failed or succeeded.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class StationImageLoadListener implements RequestListener<String, GlideDrawable> {
    final FragmentStation station;
    StationImageLoadListener(FragmentStation station) {this.station = station;}
    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        station.loadingView.setVisibility(View.INVISIBLE);
        // clearAnimation stops the indicator's animation, which hiding the view does not cancel.
        station.loadingView.clearAnimation();
        // Returning false lets Glide go on with its default handling, such as putting the error
        // drawable or the loaded image on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        station.loadingView.setVisibility(View.INVISIBLE);
        station.loadingView.clearAnimation();
        return false;
    }
}
