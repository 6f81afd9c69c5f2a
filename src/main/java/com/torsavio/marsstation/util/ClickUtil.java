/*
 * Reports a click as too fast when the same view was clicked less than an interval ago, keeping
 * the last click time in a view tag.
 */
package com.torsavio.marsstation.util;

import android.view.View;

import com.torsavio.marsstation.R;

public class ClickUtil {
    public static boolean isFastClick(View view) {
        return isFastClickWithin(view, 300);
    }

    public static boolean isFastClickWithin(View view, long interval) {
        if (view == null) {
            return false;
        }
        Object tag = view.getTag(R.id.view_click_time);
        long now = System.currentTimeMillis();
        view.setTag(R.id.view_click_time, now);
        // The tag is rewritten before the comparison, so each call measures from the previous one.
        // With 300 ms, clicks at 0, 200 and 450 ms give false, true, true.
        return (tag instanceof Long) && (now - (Long) tag < interval);
    }
}
