// Stand-in for the Aliyun live pusher: frame rates.
package com.alivc.live.pusher;

public enum AlivcFpsEnum {
    FPS_20
}
