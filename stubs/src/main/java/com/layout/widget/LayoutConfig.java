// Stand-in for the screen-adaptation layout library (com.layout.widget): init records the
// screen size in the library's ScreenConfig.
package com.layout.widget;

import android.content.Context;

import com.adapt.screen.config.ScreenConfig;

public class LayoutConfig {

    public static void init(Context context) {
        ScreenConfig.getInstance().init(context);
    }
}
