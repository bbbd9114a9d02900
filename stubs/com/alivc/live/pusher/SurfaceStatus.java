// Stand-in for the Aliyun live pusher: preview surface states (the app tracks them).
package com.alivc.live.pusher;

public enum SurfaceStatus {
    UNINITED, CHANGED, DESTROYED
}
