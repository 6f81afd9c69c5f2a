package com.torsavio.marsstation.ui.fragment.main;

import android.view.View;

import com.bumptech.glide.load.resource.a.b;
import com.bumptech.glide.request.b.j;
import com.bumptech.glide.request.c;

/**
 * Both overloads hide the loading view, stop its animation and return false.
 */
class StationImageLoadListener implements c<String, b> {
    final FragmentStation station;
    StationImageLoadListener(FragmentStation station) {this.station = station;}
    @Override
    public boolean a(Exception e, String model, j<b> target, boolean isFirstResource) {
        // The loading indicator is removed whichever overload is called, so it never stays
        // spinning.
        station.loadingView.setVisibility(View.INVISIBLE);
        station.loadingView.clearAnimation();
        return false;
    }

    @Override
    public boolean a(b resource, String model, j<b> target, boolean isFromMemoryCache, boolean isFirstResource) {
        station.loadingView.setVisibility(View.INVISIBLE);
        station.loadingView.clearAnimation();
        return false;
    }
}
