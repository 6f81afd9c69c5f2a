// Stand-in for the screen-adaptation layout library (com.layout.widget): passes the platform
// LinearLayout through without scaling its children.
package com.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
