// Stand-in for the Aliyun live pusher: push statistics (none are gathered: nothing is encoded).
package com.alivc.live.pusher;

public class AlivcLivePushStatsInfo {
}
