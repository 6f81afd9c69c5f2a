package customer.app_base.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hands the body of a successful upload to the callback as a String; a failure or non-2xx
 * response goes to onError.
 */
class UploadCallback extends ResponseHandler {

    UploadCallback(NetRequestBuilder request){
        super(request);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if(response.isSuccessful()){
                request.notifySuccess(response.body().string());
            }else{
                request.notifyError(new IOException("request failed , response's code is : " + response.code()));
            }
        } finally {
            response.body().close();
        }
    }
}
