/*
 * RxJava Consumer that casts each emitted item to String and passes it to the request's
 * progressCallback if one is set. An item that is not a String fails the cast with
 * ClassCastException.
 */
package customer.app_base.net;

import io.reactivex.functions.Consumer;

class StringConsumer implements Consumer {

    final NetRequestBuilder request;

    StringConsumer(NetRequestBuilder request){
        this.request = request;
    }

    @Override
    public void accept(Object o) throws Exception {
        dispatch((String)o);
    }

    public void dispatch(String value) throws Exception{
        if(request.progressCallback != null){
            request.progressCallback.onValue(value);
        }
    }
}
