/*
 * 切换到我的页面。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Carries nothing; the event type alone requests the switch.
 */
public class EventOnToMine {
}
