/*
 * Runs on mainHandler and reports upload progress as a fraction plus the total; 512 of 2048 bytes
 * becomes 0.25.
 */
package customer.app_base.net;

class ProgressRunnable implements Runnable {
    final NetRequestBuilder builder;
    final long current;
    final long total;

    ProgressRunnable(NetRequestBuilder builder, long current, long total) {
        this.builder = builder;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        if (builder.callback != null) {
            builder.callback.onProgress(current * 1.0f / total, total);
        }
    }
}
