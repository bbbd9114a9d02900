/*
 * 分享成功。
 */
package cn.calsaza.uikit.common.event;

/**
 * Field-less marker event; its type alone signals that a share finished successfully.
 */
public class EventOnShareSuccess {
}
