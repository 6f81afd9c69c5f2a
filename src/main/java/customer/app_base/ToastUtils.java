/*
 * Shows toasts from any thread. Calls off the main thread are reposted to the main Handler, and
 * each new toast cancels the one shown before it. Text toasts are built from a custom layout;
 * callers can also pass a ready Toast or a View.
 */
package customer.app_base;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavio.marsstation.R;

public class ToastUtils {

    private static Toast toast;


    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void show(String message, int duration) {
        show(message, duration, null);
    }

    public static void showView(View view, int gravity, int xOffset, int yOffset) {
        BaseApplication application = BaseApplication.getInstance();
        Toast toast = new Toast(application);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The message is empty but not used, because a Toast is supplied.
        showToast("", Toast.LENGTH_SHORT, toast, gravity, xOffset, yOffset);
    }

    public static void show(String message, int duration, Toast toast) {
        showToast(message, duration, toast, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
    }

    public static void showToast(final String message, final int duration, final Toast toast, final int gravity, final int xOffset, final int yOffset) {
        // Toast calls must run on the main thread, so any other thread reposts the same arguments
        // and returns.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            AppGlobals.mainHandler.post(new ToastRunnable(message, duration, toast, gravity, xOffset, yOffset));
            return;
        }
        // 只能在主线程中运行
        Toast showToast = toast;
        // Duration matters only when the toast is built here; a supplied Toast keeps its own. With
        // no toast and an empty or null message, nothing is shown.
        if (showToast == null) {
            if (!TextUtils.isEmpty(message)) {
                showToast = makeToast(BaseApplication.getInstance().getApplicationContext(), message, duration);
            } else {
                return;
            }
        }
        // Cancelling the last shown toast keeps toasts from queueing up behind each other.
        if (ToastUtils.toast != null) {
            ToastUtils.toast.cancel();
        }
        ToastUtils.toast = showToast;
        ToastUtils.toast.setGravity(gravity, xOffset, yOffset);
        ToastUtils.toast.show();
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use. Usually your {@link android.app.Application} or
     *                 {@link android.app.Activity} object.
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message.Either {@link  Toast#LENGTH_SHORT} or
     *                 {@link Toast#LENGTH_LONG}
     * @return the instance of Toast
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        Context appContext = context.getApplicationContext();
        Toast result = new Toast(appContext);
        LayoutInflater inflate = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root is null because the layout becomes the toast's view and is not attached to a
        // parent.
        View v = inflate.inflate(R.layout.toast_text, null);
        TextView tv = (TextView) v.findViewById(R.id.toast_message);
        tv.setText(text);
        result.setView(v);
        result.setDuration(duration);
        return result;
    }

}
