/*
 * Wraps an OkHttp response body so that reading it reports download progress to a
 * ProgressListener. Length and media type come straight from the wrapped body. source() lazily
 * builds one buffered source over a counting ForwardingSource. Every read through it adds the
 * bytes to a running total and calls the listener, with done set once the underlying source
 * reports end of stream.
 */
package cn.calsaza.nativeui.server.progress;

import androidx.annotation.NonNull;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

//带有进度回调的ResponseBody
public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;

    //进度回调接口
    private ProgressListener listener;

    //包装完成的BufferedSource
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // The buffered source is cached so repeated source() calls share one counter; a new one
        // per call would restart the total at zero and lose bytes already buffered by the first.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    //读取，回调进度接口
    private Source source(Source source) {
        return new ForwardingSource(source) {
            //当前读取字节数
            long totalBytesRead = 0L;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                // Example: reads returning 8192, then 3000, then -1 report totals 8192, 11192 and
                // 11192, and only the last call has done set to true.
                long bytesRead = super.read(sink, byteCount);
                //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                //回调，如果contentLength()不知道长度，会返回-1
                listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }

}
