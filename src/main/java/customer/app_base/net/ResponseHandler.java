/*
 * OkHttp Callback that routes each outcome of an asynchronous call to the request's notifyError or
 * notifySuccess. Transport failures and non-2xx replies become errors, while a 2xx reply first
 * goes to the callback's handleResponse.
 */
package customer.app_base.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ResponseHandler implements Callback {

    final NetRequestBuilder request;

    ResponseHandler(NetRequestBuilder request){
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        request.notifyError(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A null or non-2xx response becomes an IOException carrying the code, or -1 when there is
        // no response; a non-2xx response is closed first.
        if(response != null && response.isSuccessful()){
            try {
                // With no callback set, a successful response is only closed and neither
                // notification is sent.
                if(request.callback != null){
                    request.callback.handleResponse(response);
                    // Success carries null, because any payload was consumed by handleResponse; an
                    // exception from handleResponse becomes an error instead.
                    request.notifySuccess(null);
                }
            } catch (Exception e) {
                request.notifyError(e);
            } finally {
                response.body().close();
            }
        }else{
            int code = response != null ? response.code() : - 1  ;
            if (response != null) {
                response.close();
            }
            // For example, a 404 reply produces the message "request failed , response's code is :
            // 404".
            request.notifyError(new IOException("request failed , response's code is : " + code));
        }
    }
}
