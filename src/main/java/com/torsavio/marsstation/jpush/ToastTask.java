/*
 * Runnable that shows a short toast after giving its thread a Looper, for threads that have none.
 */
package com.torsavio.marsstation.jpush;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

final class ToastTask implements Runnable {

    final Context context;
    final String message;

    ToastTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        // prepare throws if the thread already has a Looper, and loop then keeps run blocked while
        // the looper runs.
        Looper.prepare();
        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
