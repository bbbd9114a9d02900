/*
 * 切换到首页。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Field-free marker; only its type tells receivers what to do.
 */
public class EventOnToHome {
}
