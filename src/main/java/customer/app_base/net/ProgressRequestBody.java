/*
 * Wraps another RequestBody so that, while OkHttp writes it, a counting sink reports the running
 * byte total and the total length to a listener after each write. The media type and length are
 * taken from the wrapped body.
 */
package customer.app_base.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    protected RequestBody body;
    protected ProgressListener listener;
    protected CountingSink countingSink;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // -1 is OkHttp's marker for an unknown length, and the listener also receives it in that
        // case.
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting sink per writeTo means a repeated write starts counting from zero again.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        body.writeTo(bufferedSink);
        // The buffered sink holds bytes until it is flushed; without this, the tail of the body
        // could miss both the real sink and the count.
        bufferedSink.flush();
    }


    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        public CountingSink(Sink sink) {
            super(sink);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // contentLength() is asked again on every write, and the listener runs on whichever
            // thread OkHttp writes on.
            listener.onProgress(bytesWritten, contentLength());
        }
    }


    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }
}
