/*
 * 短视频设置对话框已取消。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Has no fields, so receiving one is the whole message.
 */
public class EventOnShortVideoDialogCancel {
}
