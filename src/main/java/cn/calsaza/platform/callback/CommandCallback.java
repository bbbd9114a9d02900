/*
 * 原生命令的结果回调，即 ResultCallback。
 */
package cn.calsaza.platform.callback;

import cn.calsaza.callback.ResultCallback;

/**
 * Same as ResultCallback; adds no members of its own.
 */
public interface CommandCallback<TResult> extends ResultCallback<TResult> {
}
