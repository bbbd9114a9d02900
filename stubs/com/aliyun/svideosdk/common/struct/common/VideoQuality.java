// Stand-in for the Aliyun short-video SDK: output quality levels the app names.
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
    SSD
}
