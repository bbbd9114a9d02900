/*
 * Callback for a tap event, carrying no view or position data.
 */
package cn.calsaza.listener;

public interface OnTapListener {

  /**
   * 点击事件
   */
  void onTap();
}
