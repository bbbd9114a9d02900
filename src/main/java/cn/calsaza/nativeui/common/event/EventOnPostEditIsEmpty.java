/*
 * 发布编辑内容为空。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Has no fields; its arrival alone reports the empty edit.
 */
public class EventOnPostEditIsEmpty {
}
