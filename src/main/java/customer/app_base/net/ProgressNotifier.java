/*
 * Carries one download progress snapshot so FileDownloadCallback can post it to the main handler
 * and have onProgress run there.
 */
package customer.app_base.net;

class ProgressNotifier implements Runnable {
    final FileDownloadCallback owner;
    final long bytesRead;
    final long totalBytes;

    ProgressNotifier(FileDownloadCallback owner, long bytesRead, long totalBytes) {
        this.owner = owner;
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        owner.onProgress(bytesRead, totalBytes);
    }
}
