package cn.calsaza.callback2;

/**
 * 通用数据请求回调，只定义成功和失败两种响应。
 */

public interface ResultCallback<TData> {

  /**
   * 请求成功，返回数据。
   */
  void onSuccess(TData data);

  /**
   * 请求失败。
   */
  void onFail();

}
