/*
 * HttpCallback that, on a successful response, streams the body into fileName inside directory.
 * After every chunk it posts a ProgressNotifier to the main handler, so onProgress runs on that
 * handler's thread and not on the network thread.
 */
package customer.app_base.net;

import customer.app_base.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 文件下载回调类
 */
public abstract class FileDownloadCallback extends HttpCallback {

    private String directory;
    private String fileName;

    public FileDownloadCallback(String directory, String fileName){
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public void handleResponse(Response  response) throws Exception {
        writeToFile(response);
    }


    /**
     * Progress is cumulative. For a 5000-byte body whose reads fill the 2048-byte buffer, posts
     * carry 2048, 4096 and 5000 against the content length, which is -1 when the server sends
     * none.
     */
    private void writeToFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        long total = 0;
        try {
            is = response.body().byteStream();
            long fileSize = response.body().contentLength();
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // An existing file with this name is overwritten, because FileOutputStream truncates
            // it on open.
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                total += len;
                fos.write(buf, 0, len);
                AppGlobals.mainHandler.post(new ProgressNotifier(this, total, fileSize));
            }
            fos.flush();
        }finally {
            // The body and both streams are closed even when a read or write throws, and that
            // exception still reaches the caller.
            response.body().close();

            if(is != null){
                is.close();
            }

            if(fos != null){
                fos.close();
            }
        }
    }
}
