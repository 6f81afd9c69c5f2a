/*
 * Reports the screen size from ScreenConfig and finds the status bar height. The height comes from
 * the system dimension resource, or else from the app's own dimen scaled through ScaleUtil, and it
 * can be applied as top padding.
 */
package com.torsavio.marsstation.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.adapt.screen.config.ScreenConfig;
import com.adapt.screen.util.ScaleUtil;
import com.torsavio.marsstation.R;

public class StatusBarUtil {
    public static int getScreenWidth() {
        return ScreenConfig.getInstance().getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenConfig.getInstance().getScreenHeight();
    }

    public static int getStatusBarHeight(Context context) {
        return resolveStatusBarHeight(context, true);
    }

    /**
     * With checkKitKat set, versions before KitKat give 0. A resource id of 0 and a
     * NotFoundException both fall through to the app's fallback dimen.
     */
    public static int resolveStatusBarHeight(Context context, boolean checkKitKat) {
        if (checkKitKat && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return ScaleUtil.getSizeByAxis(context, R.dimen.common_status_bar_height, 0, false);
    }

    /**
     * The version check is done here, so resolveStatusBarHeight is told to skip its own. The
     * height replaces the view's top padding instead of adding to it.
     */
    public static void applyStatusBarPadding(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = resolveStatusBarHeight(view.getContext(), false);
            ViewLayoutUtil.setPaddingTop(view, statusBarHeight);
        }
    }
}
