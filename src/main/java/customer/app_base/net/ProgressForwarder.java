/*
 * Relays upload progress from ProgressRequestBody to notifyProgress, which posts it only while a
 * callback is set.
 */
package customer.app_base.net;

class ProgressForwarder implements ProgressRequestBody.ProgressListener {
    final NetRequestBuilder builder;

    ProgressForwarder(NetRequestBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onProgress(long totalBytesWritten, long contentLength) {
        builder.notifyProgress(totalBytesWritten, contentLength);
    }
}
