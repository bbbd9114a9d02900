// Stand-in for the Aliyun live pusher: quality modes.
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    QM_RESOLUTION_FIRST
}
