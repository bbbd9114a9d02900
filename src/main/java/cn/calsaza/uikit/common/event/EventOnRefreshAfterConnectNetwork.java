/*
 * 网络恢复后刷新。
 */
package cn.calsaza.uikit.common.event;

/**
 * Field-less marker event; its type alone asks for a refresh once the network is back.
 */
public class EventOnRefreshAfterConnectNetwork {
}
