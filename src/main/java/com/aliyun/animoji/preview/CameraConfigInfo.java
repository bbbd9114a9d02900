/*
 * What VideoCamera set the camera up with: display orientation, preview size and facing.
 */
package com.aliyun.animoji.preview;

public class CameraConfigInfo {
    private final int orientation;
    private final int width;
    private final int height;
    private final int facing;

    public CameraConfigInfo(int orientation, int width, int height, int facing) {
        this.orientation = orientation;
        this.width = width;
        this.height = height;
        this.facing = facing;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFacing() {
        return facing;
    }
}
