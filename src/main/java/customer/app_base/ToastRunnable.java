/*
 * Carries every argument of ToastUtils.showToast, so that a call made off the main thread can be
 * replayed unchanged on it through the main Handler.
 */
package customer.app_base;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final String message;
    final int duration;
    final Toast toast;
    final int gravity;
    final int xOffset;
    final int yOffset;

    ToastRunnable(String message, int duration, Toast toast, int gravity, int xOffset, int yOffset) {
        this.message = message;
        this.duration = duration;
        this.toast = toast;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public void run() {
        ToastUtils.showToast(message, duration, toast, gravity, xOffset, yOffset);
    }
}
