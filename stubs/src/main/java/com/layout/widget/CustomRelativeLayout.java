// Stand-in for the screen-adaptation layout library (com.layout.widget): passes the platform
// RelativeLayout through without scaling its children.
package com.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
