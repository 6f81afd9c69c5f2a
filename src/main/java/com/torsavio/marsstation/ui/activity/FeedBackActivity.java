/*
 * Shows a feedback form. The title bar's right button, labelled 发送, sends the edit text's content
 * through api.createFeedback, and an empty text shows a toast instead. The result goes to a
 * FeedBackResultCallback built with this activity. hideKeyboard closes the soft keyboard for the
 * edit field's window.
 */
package com.torsavio.marsstation.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.view.TitleBarController;

import customer.app_base.ToastUtils;
import customer.app_base.view.BindView;

@BindView(value = R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity {

    @BindView(value = R.id.common_feedback_title)
    View titleView;

    @BindView(value = R.id.activity_feedback_edit)
    EditText editText;

    @Override
    protected String getPageName() {
        return "FeedBackActivity";
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initViews() {
        editText.setHint(getResources().getString(R.string.feedback_edit_hint));
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBarController titleBarController = new TitleBarController(titleView, getResources().getString(R.string.feedback_title), View.VISIBLE);
        titleBarController.setRightButton(v -> {
            String text = editText.getText().toString();
            submitFeedback(text);
        }, "发送");
        StatusBarUtil.applyStatusBarPadding(titleView);
    }

    private void submitFeedback(String text) {
        // Only length 0 is rejected; text made only of spaces is sent as it is.
        if (text.length() > 0) {
            // Cancels any earlier send, so repeated taps leave one request in flight and
            // disposable tracks the newest.
            disposeRequests();
            disposable = api.createFeedback(text, new FeedBackResultCallback(this));
        } else {
            ToastUtils.show(getResources().getString(R.string.feedback_edit_content));
        }
    }

    final void hideKeyboard() {
        // getSystemService may return null, so the keyboard is hidden only when the manager
        // exists.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
