// Stand-in for the Aliyun live pusher: push resolutions.
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_480P, RESOLUTION_540P, RESOLUTION_720P
}
