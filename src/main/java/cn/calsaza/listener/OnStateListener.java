/*
 * Paired callbacks marking when an operation starts and when it stops.
 */
package cn.calsaza.listener;

public interface OnStateListener {

  /**
   * 开始
   */
  void onStart();

  /**
   * 停止
   */
  void onStop();

}
