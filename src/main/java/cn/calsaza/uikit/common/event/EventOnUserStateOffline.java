/*
 * 用户已下线。
 */
package cn.calsaza.uikit.common.event;

/**
 * Field-less marker event; its type alone signals that the user has gone offline.
 */
public class EventOnUserStateOffline {
}
