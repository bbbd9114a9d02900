package cn.calsaza.listener;

/**
 * 进度回调
 *
 */

public interface OnProgressListener<TData> {

  /**
   * 进度变化
   */
  void onProgress(int bytesRead, int contentLength, TData done);

}
