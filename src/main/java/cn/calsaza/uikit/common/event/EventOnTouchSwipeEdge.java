/*
 * 触摸到侧滑返回的边缘。
 */
package cn.calsaza.uikit.common.event;

/**
 * Field-less marker event signalling a touch on the swipe-back edge; it carries no coordinates or
 * other data.
 */
public class EventOnTouchSwipeEdge {
}
