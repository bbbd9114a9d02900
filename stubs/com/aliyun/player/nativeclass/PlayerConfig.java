// Stand-in for the Aliyun player: the playback settings the app changes.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public boolean mEnableSEI;
    public int mMaxDelayTime = 5000;
    public int mHighBufferDuration = 3000;
    public int mStartBufferDuration = 500;
}
