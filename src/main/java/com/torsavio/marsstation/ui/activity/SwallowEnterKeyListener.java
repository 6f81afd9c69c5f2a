/*
 * Reports an editor action as handled only when it arrives with an enter-key event, so that press
 * is consumed. Actions with no key event return false and keep their default handling.
 */
package com.torsavio.marsstation.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Swallows the enter key in the input of ReleaseDynamicActivity.
 */
class SwallowEnterKeyListener implements TextView.OnEditorActionListener {
    final ReleaseDynamicActivity activity;

    SwallowEnterKeyListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
