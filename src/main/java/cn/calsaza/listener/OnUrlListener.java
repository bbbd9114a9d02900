package cn.calsaza.listener;

/**
 * 获取到 url 时回调。
 *
 */

public interface OnUrlListener {

  /**
   * 获取到 url
   *
   * @param urlStr  url
   */
  void onUrl(String urlStr);


}
