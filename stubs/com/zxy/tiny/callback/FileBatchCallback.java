/*
 * Stand-in for Tiny (com.zxy.tiny), not served: receives the paths of compressed image files, in the
 * order of their sources.
 */
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfile, Throwable t);
}
