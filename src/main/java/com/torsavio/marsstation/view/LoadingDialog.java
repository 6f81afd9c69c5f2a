package com.torsavio.marsstation.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/**
 * 下载进度对话框
 */
public class LoadingDialog extends ProgressDialog {

    private boolean progressVisible = true;

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Shows or hides the progress bar. Before the dialog is shown it takes effect on show.
     */
    public void setProgressVisible(boolean visible) {
        progressVisible = visible;
        if (isShowing()) {
            applyProgressVisible();
        }
    }

    /**
     * 1 is the horizontal bar, any other mode the spinner.
     */
    public void setProgressMode(int mode) {
        setProgressStyle(mode == 1 ? STYLE_HORIZONTAL : STYLE_SPINNER);
    }

    public void setIndeterminateMode(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public void setCurrentProgress(int progress) {
        setProgress(progress);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyProgressVisible();
    }

    private void applyProgressVisible() {
        View progress = findViewById(android.R.id.progress);
        if (progress != null) {
            progress.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
        }
    }
}
