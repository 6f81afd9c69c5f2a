/*
 * Handler holding its model only through a WeakReference; subclasses must null-check
 * reference.get().
 */
package com.torsavio.marsstation.ui.base;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakHandler<MODEL> extends Handler {
    public WeakReference<MODEL> reference;

    public WeakHandler(MODEL model) {
        reference = new WeakReference<>(model);
    }
}
