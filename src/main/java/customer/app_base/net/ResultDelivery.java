/*
 * Runnable that hands one stored result to the request's callback onSuccess when run, and does
 * nothing if no callback is set.
 */
package customer.app_base.net;

class ResultDelivery implements Runnable{

    final NetRequestBuilder request;
    final Object result;

    ResultDelivery(NetRequestBuilder request , Object result){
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
