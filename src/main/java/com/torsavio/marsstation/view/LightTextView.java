package com.torsavio.marsstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标签云中的文字，颜色的透明度随深度变化
 */
public class LightTextView extends TextView {

    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLightText(CharSequence text) {
        setText(text);
    }

    /**
     * The alpha of argb carries the depth fade; setTextColor redraws the text.
     */
    public void setLightTextColor(int argb) {
        setTextColor(argb);
    }
}
