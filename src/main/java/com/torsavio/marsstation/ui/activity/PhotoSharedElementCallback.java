/*
 * During the shared-element transition, finds the current pager page through its position tag and
 * maps the transition to that page's image_view.
 */
package com.torsavio.marsstation.ui.activity;

import android.support.v4.app.SharedElementCallback;
import android.view.View;
import android.view.ViewGroup;

import com.torsavio.marsstation.R;

import java.util.List;
import java.util.Map;

/**
 * Maps the shared transition element to the image of the current page.
 */
class PhotoSharedElementCallback extends SharedElementCallback {
    final PhotoBrowseActivity activity;
    PhotoSharedElementCallback(PhotoBrowseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        ViewGroup itemView = (ViewGroup) activity.viewPager.findViewWithTag(
                activity.viewPager.getCurrentItem());
        // If the current page has not been built yet, the default mapping stays untouched.
        if (itemView == null) return;
        View transitionView = itemView.findViewById(R.id.image_view);
        // The map is cleared so that only the current image is shared, under the fixed key
        // "tansition_view".
        sharedElements.clear();
        sharedElements.put("tansition_view", transitionView);
    }
}
