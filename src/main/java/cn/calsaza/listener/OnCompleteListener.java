/*
 * Callback fired once an operation finishes, carrying no result.
 */
package cn.calsaza.listener;

public interface OnCompleteListener {

  /**
   * 完成回调
   */
  void onComplete();

}
