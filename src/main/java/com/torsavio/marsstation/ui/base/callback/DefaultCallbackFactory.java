/*
 * Gives each caller a new callback whose onResult and onDismiss do nothing, so pages built with it
 * show no loading state.
 */
package com.torsavio.marsstation.ui.base.callback;

/**
 * 默认的CallbackProvider，返回空实现的Callback
 */
public class DefaultCallbackFactory implements CallbackProvider {
  @Override
  public PageCallback createCallback() {
    return new EmptyCallback();
  }

  private class EmptyCallback implements PageCallback {
    @Override
    public void onResult(CallbackArg arg) {
    }

    @Override
    public void onDismiss() {
    }
  }
}
