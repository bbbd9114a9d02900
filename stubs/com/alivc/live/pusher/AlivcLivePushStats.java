// Stand-in for the Aliyun live pusher: pusher states.
package com.alivc.live.pusher;

public enum AlivcLivePushStats {
    INIT, PREVIEWED, PUSHED, PAUSED
}
