/*
 * 网络已断开。
 */
package cn.calsaza.uikit.common.event;

/**
 * Field-less marker event whose type alone signals that the network connection dropped.
 */
public class EventOnDisconnectNetwork {
}
