/*
 * Fills in a shared title bar: it sets the title, makes the back image finish the hosting
 * activity, and keeps the right-hand text view so setRightButton can set its label and click
 * handler later.
 */
package com.torsavio.marsstation.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torsavio.marsstation.R;

/**
 * 通用标题栏：标题、返回按钮和右侧按钮
 */
public class TitleBarController {

    private final TextView rightText;

    public TitleBarController(View titleRoot, String title, int rightVisibility) {
        ((TextView) titleRoot.findViewById(R.id.common_base_title_text)).setText(title);
        titleRoot.findViewById(R.id.common_base_title_image).setOnClickListener(v -> {
            Context context = v.getContext();
            // A context that is not itself an Activity, such as a wrapper around one, makes the
            // tap do nothing.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        rightText = titleRoot.findViewById(R.id.common_base_title_right_text);
        // Takes a View visibility constant, such as View.GONE.
        rightText.setVisibility(rightVisibility);
    }

    public void setRightButton(View.OnClickListener listener, String text) {
        rightText.setText(text);
        rightText.setOnClickListener(listener);
    }
}
