/*
 * 网络已连接。
 */
package cn.calsaza.uikit.common.event;

/**
 * Field-less marker event; its type alone signals that the network is connected, since it carries
 * no data.
 */
public class EventOnConnectNetWork {
}
