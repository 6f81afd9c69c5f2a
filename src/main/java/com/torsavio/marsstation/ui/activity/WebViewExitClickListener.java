package com.torsavio.marsstation.ui.activity;

import android.content.DialogInterface;

/**
 * The exit click listener: dismisses the dialog and closes the web page.
 */
class WebViewExitClickListener implements DialogInterface.OnClickListener {
  /**
   * Holds the script bridge only to reach the activity that hosts the web page.
   */
  final WebViewActivity.JsBridge script;

  WebViewExitClickListener(WebViewActivity.JsBridge jsBridge) {
    script = jsBridge;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Dismiss first so the dialog does not outlive the activity that finish() closes.
    dialog.dismiss();
    script.activity.finish();
  }
}
