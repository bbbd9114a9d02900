// Stand-in for the Aliyun short-video SDK: a colour filter, by its resource folder ("" for none).
package com.aliyun.svideosdk.common.struct.effect;

public class EffectFilter {
    private final String path;

    public EffectFilter(String path) {
        this.path = path;
    }
}
