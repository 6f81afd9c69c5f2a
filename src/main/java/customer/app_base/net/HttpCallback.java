/*
 * Base request callback: onSuccess and onError report the outcome, handleResponse runs first on a
 * successful response, and onProgress reports transfer; both of the last two do nothing by
 * default.
 */
package customer.app_base.net;

import okhttp3.Response;

/**
 * Http请求是否成功的回调
 */
public abstract class HttpCallback {

    /**
     * 请求成功后回调
     */
    public abstract <R> void onSuccess(R model);

    /**
     * 请求失败时回调
     */
    public abstract void onError(Exception error);

    /**
     * 请求成功后执行这个方法，例如下载文件
     */
    public void handleResponse(Response response) throws Exception {
    }

    public void onProgress(float bytesWritten, long contentLength) {

    }
}
