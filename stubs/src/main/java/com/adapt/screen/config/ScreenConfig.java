// Stand-in for the screen-adaptation library's ScreenConfig (com.adapt.screen): the screen size
// in px, taken from the display metrics when LayoutConfig.init runs; 0 before that.
package com.adapt.screen.config;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenConfig {

    private static final ScreenConfig INSTANCE = new ScreenConfig();

    private int screenWidth;
    private int screenHeight;

    public static ScreenConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
