/*
 * Java form of AIResBean.kt (the build compiles Java only): an AI resource path and type, plus
 * mutable strategy and backend values.
 */
package com.aliyun.animoji.bean;

public class AIResBean {
    private final String path;
    private final int type;
    private int strategy;
    private int backend;

    public AIResBean(String path, int type, int strategy, int backend) {
        this.path = path;
        this.type = type;
        this.strategy = strategy;
        this.backend = backend;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public int getBackend() {
        return backend;
    }

    public void setBackend(int backend) {
        this.backend = backend;
    }

    @Override
    public String toString() {
        return "AIResBean(path: " + path + ", type: " + type + ", strategy: " + strategy + ", backend: " + backend + ")";
    }
}
