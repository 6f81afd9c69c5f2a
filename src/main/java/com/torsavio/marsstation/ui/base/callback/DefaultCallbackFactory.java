package com.torsavio.marsstation.ui.base.callback;

/**
 * 默认的CallbackProvider，返回空实现的Callback
 */
public class DefaultCallbackFactory implements CallbackProvider {
  /**
   * Each call returns a new callback whose methods do nothing.
   */
  @Override
  public Callback2 createCallback() {
    return new EmptyCallback();
  }

  private class EmptyCallback implements Callback2 {
    @Override
    public void onResult(CallbackArg arg) {
    }

    @Override
    public void onDismiss() {
    }
  }
}
