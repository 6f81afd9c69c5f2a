// Stand-in for the base library's DensityUtil (com.base.library.util): dp to px by the display
// density, and a dimen resource in px.
package com.base.library.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDimenPx(Context context, int dimenResId, int fallback) {
        try {
            return context.getResources().getDimensionPixelSize(dimenResId);
        } catch (Resources.NotFoundException e) {
            return fallback;
        }
    }
}
