// Stand-in for the screen-adaptation layout library (com.layout.widget): passes the platform
// FrameLayout through without scaling its children.
package com.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
