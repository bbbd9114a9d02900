/*
 * 原生命令执行状态：开始时调用 start，结束时调用 stop。
 */
package cn.calsaza.platform.callback;

public interface StatusListener {

    void start();

    void stop();
}
