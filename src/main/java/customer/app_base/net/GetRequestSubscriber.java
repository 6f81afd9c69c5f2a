package customer.app_base.net;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Call;
import okhttp3.Request;

class GetRequestSubscriber implements ObservableOnSubscribe {
    final NetRequestBuilder builder;

    GetRequestSubscriber(NetRequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * Runs on each subscription, so resubscribing rebuilds the URL, passes it through
     * addSigningFields again and repeats the request.
     */
    @Override
    public void subscribe(final ObservableEmitter rObservableEmitter) throws Exception {
        String fullUrl = builder.buildUrl();
        Request request = new Request.Builder().url(fullUrl).get().build();
        Call call = builder.client.newCall(request);
        builder.parseResponse(call, rObservableEmitter);
    }
}
