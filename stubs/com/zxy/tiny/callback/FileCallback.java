/*
 * Stand-in for Tiny (com.zxy.tiny), not served: receives the path of a compressed image file.
 */
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile, Throwable t);
}
