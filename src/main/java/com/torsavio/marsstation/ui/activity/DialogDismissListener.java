/*
 * Dialog button handler. Whichever button is pressed, onClick dismisses the dialog it received;
 * the bridge given to the constructor is kept in a field.
 */
package com.torsavio.marsstation.ui.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog it is attached to.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final WebViewActivity.JsBridge javaScript;

    DialogDismissListener(WebViewActivity.JsBridge javaScript) {
        this.javaScript = javaScript;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
