// Stand-in for the Aliyun short-video SDK: the recorded parts (their durations in ms) and the limits.
package com.aliyun.svideosdk.recorder;

public interface AliyunIClipManager {
    void setMinDuration(int minDuration);

    void setMaxDuration(int maxDuration);

    int getPartCount();

    int getDuration();

    void deletePart();

    void deleteAllPart();
}
