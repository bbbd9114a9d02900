// Stand-in for the Aliyun live pusher: the audio profile.
package com.alivc.live.pusher;

public enum AlivcAudioAACProfileEnum {
    AAC_LC
}
