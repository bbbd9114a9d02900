/*
 * 登录凭证已过期。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Has no fields; its type is the entire signal to receivers.
 */
public class EventOnTokenExpired {
}
