/*
 * Factory for page callbacks; base pages call onResult(null) to start loading and onDismiss to
 * stop.
 */
package com.torsavio.marsstation.ui.base.callback;

/**
 * @article: 回调函数的生成类.
 */
public interface CallbackProvider {
    PageCallback createCallback();

    interface CallbackArg {

    }

    interface PageCallback {
        void onResult(CallbackArg arg);

        void onDismiss();
    }
}
