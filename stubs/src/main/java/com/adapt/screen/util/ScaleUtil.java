// Stand-in for the screen-adaptation library's ScaleUtil (com.adapt.screen): the px size of a
// dimen resource, or the fallback when the id is not found. No design size is known here, so
// both axes use the resource's own size.
package com.adapt.screen.util;

import android.content.Context;
import android.content.res.Resources;

public class ScaleUtil {

    public static int getSize(Context context, int dimenResId, int fallback) {
        try {
            return context.getResources().getDimensionPixelSize(dimenResId);
        } catch (Resources.NotFoundException e) {
            return fallback;
        }
    }

    public static int getSizeByAxis(Context context, int dimenResId, int fallback, boolean byWidth) {
        return getSize(context, dimenResId, fallback);
    }
}
