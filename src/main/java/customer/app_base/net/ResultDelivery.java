package customer.app_base.net;

/**
 * Carries a result to callback.onSuccess; does nothing if request.callback is null when it runs.
 */
class ResultDelivery implements Runnable{

    final NetRequestBuilder request;
    final java.lang.Object result;

    ResultDelivery(NetRequestBuilder request , java.lang.Object result){
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        if(request.callback != null){
            request.callback.onSuccess(result);
        }
    }
}
