// Stand-in for the footer widget library (com.widget.footer): a plain FrameLayout base for
// list footers.
package com.widget.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FooterLayout extends FrameLayout {

    public FooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
