/*
 * 直播时长已到上限。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Has no fields; receiving an instance of this type is the whole signal.
 */
public class EventOnLiveTimeTop {
}
