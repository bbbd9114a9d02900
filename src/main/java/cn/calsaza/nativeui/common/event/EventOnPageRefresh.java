/*
 * 要求当前网页刷新。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Carries no data; the type alone asks for the refresh.
 */
public class EventOnPageRefresh {
}
