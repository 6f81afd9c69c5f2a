/*
 * Performs a form POST each time the Observable is subscribed. It rebuilds the URL through
 * buildUrl and the body from the builder's formParams, then lets parseResponse run the call and
 * emit one result before completing.
 */
package customer.app_base.net;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

class PostRequestSubscriber implements ObservableOnSubscribe {
    final NetRequestBuilder builder;

    PostRequestSubscriber(NetRequestBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void subscribe(ObservableEmitter rObservableEmitter) throws Exception {
        String fullUrl = builder.buildUrl();
        RequestBody body = builder.buildFormBody();
        Request request = new Request.Builder().url(fullUrl).post(body).build();
        Call call = builder.client.newCall(request);
        builder.parseResponse(call, rObservableEmitter);
    }
}
