/*
 * Callback fed once per read or write chunk with cumulative counts and a completion flag.
 */
package cn.calsaza.nativeui.server.progress;

public interface ProgressListener {

    /**
     *
     * @param bytesRead - 已经读取的数据量
     * @param contentLength - 数据总量
     * @param done - 数据是否读取完成
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
