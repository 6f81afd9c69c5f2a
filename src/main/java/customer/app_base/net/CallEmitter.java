package customer.app_base.net;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Each subscribe() call builds and sends a POST whose body is request.json as JSON, whatever method
 * annotation routed here, then hands the call and emitter to parseResponse.
 */
class CallEmitter implements ObservableOnSubscribe{

    final NetRequestBuilder request;

    CallEmitter(NetRequestBuilder request){
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        String url = request.buildUrl();
        Request httpRequest = new Request.Builder().url(url).post(RequestBody.create(NetRequestBuilder.JSON_MEDIA_TYPE, request.json)).build();
        Call call = request.client.newCall(httpRequest);
        request.parseResponse(call, emitter);
    }
}
