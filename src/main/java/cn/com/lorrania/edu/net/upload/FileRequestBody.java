/*
 * Decorates another RequestBody, passing its content type and length through unchanged while
 * counting the bytes it writes. writeTo sends the inner body through a counting sink and reports
 * the running total to the listener after each write reaches that sink.
 */
package cn.com.lorrania.edu.net.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the bytes written so far to a LoadingListener.
 */
public class FileRequestBody extends RequestBody {

    public interface LoadingListener {
        void onProgress(long progress, long total);
    }

    private final RequestBody requestBody;
    private final LoadingListener loadingListener;

    public FileRequestBody(RequestBody requestBody, LoadingListener loadingListener) {
        this.requestBody = requestBody;
        this.loadingListener = loadingListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // total comes from the wrapped body; if that body does not know its length, the value is
        // -1 and the listener receives -1.
        final long total = contentLength();
        // A new counter is made on each call, so if writeTo runs again the count restarts at zero.
        // For example, writes of 6000 and then 4000 bytes of a 10000-byte body report 6000/10000,
        // then 10000/10000.
        Sink counting = new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (loadingListener != null) loadingListener.onProgress(written, total);
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        requestBody.writeTo(buffered);
        // Bytes wait in the buffer until they are flushed, so without this step the last chunk
        // would reach neither the counter nor the real sink before writeTo returns.
        buffered.flush();
    }
}
