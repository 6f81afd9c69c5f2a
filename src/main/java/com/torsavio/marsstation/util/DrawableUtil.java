/*
 * Loads a drawable resource and sets its bounds to a size scaled from dp values through ScaleUtil,
 * so it is ready to be drawn at that size.
 */
package com.torsavio.marsstation.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.adapt.screen.util.ScaleUtil;

public class DrawableUtil {
    public static Drawable loadSquareDrawable(Context context, int drawableId, int sizeDp) {
        return loadScaledDrawable(context, drawableId, sizeDp, sizeDp);
    }

    public static Drawable loadScaledDrawable(Context context, int drawableId, int widthDp, int heightDp) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        int widthPx;
        int heightPx;
        // Equal sides take a single getSize call whose result serves as both width and height.
        // Otherwise each side goes through getSizeByAxis, with the flag true for width and false
        // for height.
        if (widthDp == heightDp) {
            widthPx = ScaleUtil.getSize(context, widthDp, 0);
            heightPx = widthPx;
        } else {
            widthPx = ScaleUtil.getSizeByAxis(context, widthDp, 0, true);
            heightPx = ScaleUtil.getSizeByAxis(context, heightDp, 0, false);
        }

        // A drawable draws into its bounds, and one fresh from resources has empty bounds, so
        // without this call it would be drawn at no size.
        drawable.setBounds(0, 0, widthPx, heightPx);
        return drawable;
    }
}
