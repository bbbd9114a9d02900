/*
 * Wraps an OkHttp request body so that uploading it reports progress. writeTo streams the wrapped
 * body into a buffered sink built over a counting ForwardingSink. Each chunk passed down adds to a
 * byte total, logs a percentage and notifies the listener. Writes into an in-memory okio Buffer
 * bypass the wrapper entirely, so only writes to other sinks produce progress.
 */
package cn.calsaza.nativeui.server.progress;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.Logger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    /**
     * 实际的待包装请求体
     */
    private RequestBody requestBody;
    /**
     * 进度回调接口
     */
    private ProgressListener listener;
    /**
     * 包装完成的BufferedSink
     */
    private BufferedSink bufferedSink;

    private final String tag = ProgressRequestBody.class.getSimpleName();

    /**
     * 构造函数，赋值
     *
     * @param requestBody 待包装的请求体
     * @param listener    回调接口
     */
    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return contentLength
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    /**
     * 重写进行写入，通过包装的sink回调写入进度
     *
     * @param sink sink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        //写入Buffer时直接写入，不统计进度
        if (sink instanceof Buffer) {
            // Writing the wrapped body straight to the Buffer keeps this pass away from the
            // counter.
            requestBody.writeTo(sink);
            return;
        }
        // The wrapper is built anew on each non-Buffer writeTo, so a retried or redirected request
        // writes to its own sink and bytesWritten starts again from 0.
        //包装完成的BufferedSink
        bufferedSink = Okio.buffer(wrapSink(sink));
        //写入包装后的sink，分段回调进度
        requestBody.writeTo(bufferedSink);
        // The flush is needed because the buffered wrapper holds bytes until its segment fills;
        // without it the tail of the body would never reach the real sink or trigger the final
        // progress call.
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {

            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long totalBytes = 0L;

            @Override
            public void write(@NonNull Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is fetched lazily on the first chunk and then reused; if
                // contentLength() returns 0, it is fetched again on every chunk.
                if (totalBytes == 0L) {
                    //获得contentLength的值，后续不再调用
                    totalBytes = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                // Truncated float percentage: 2500 of 10000 bytes gives 0.25 * 100 = 25.
                int progress = (int) (bytesWritten / (float) totalBytes * 100);
                Logger.i(tag + "，sink progress=" + progress);
                //回调
                if (listener != null) {
                    // done is true only when the written count exactly equals the cached length.
                    listener.onProgress(totalBytes, bytesWritten, bytesWritten == totalBytes);
                }
            }
        };
    }
}
