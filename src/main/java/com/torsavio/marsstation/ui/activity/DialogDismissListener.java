package com.torsavio.marsstation.ui.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog it is attached to.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final WebViewActivity.newJavaScript javaScript;

    DialogDismissListener(WebViewActivity.newJavaScript javaScript) {
        this.javaScript = javaScript;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
