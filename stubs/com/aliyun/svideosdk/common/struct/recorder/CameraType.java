// Stand-in for the Aliyun short-video SDK: which camera records.
package com.aliyun.svideosdk.common.struct.recorder;

public enum CameraType {
    BACK, FRONT
}
