// Stand-in for the Aliyun short-video SDK: the flash setting.
package com.aliyun.svideosdk.common.struct.recorder;

public enum FlashType {
    OFF, ON
}
