/*
 * Callback with separate hooks for a stop and a start.
 */
package cn.calsaza.callback;

public interface StartStopCallback {
    void stop();
    void start();
}
