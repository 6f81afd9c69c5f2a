/*
 * Receives one String value; ApiProxy registers it as the builder's progress callback.
 */
package customer.app_base.net;

/**
 * 相应文本的回调
 */
public interface StringCallback {

    void onValue(String value);
}
