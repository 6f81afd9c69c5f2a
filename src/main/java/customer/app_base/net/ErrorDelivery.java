/*
 * Runnable that hands one stored exception to the request's callback onError when run, and does
 * nothing if no callback is set.
 */
package customer.app_base.net;

class ErrorDelivery implements Runnable {

    final NetRequestBuilder request;
    final Exception error;

    ErrorDelivery(NetRequestBuilder request, Exception error){
        this.request = request;
        this.error = error;
    }

    @Override
    public void run() {
        if(request.callback != null){
            request.callback.onError(error);
        }
    }
}
