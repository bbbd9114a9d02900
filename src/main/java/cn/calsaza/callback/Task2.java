/*
 * 交给 AppActions 的执行状态回调，即 StatusListener。
 */
package cn.calsaza.callback;

import cn.calsaza.platform.callback.StatusListener;

public interface Task2 extends StatusListener {
}
