// Stand-in for the Aliyun live pusher's beauty hook-up: the beauty engines it can load.
package com.alivc.live.beauty.constant;

public enum BeautySDKType {
    QUEEN
}
