/*
 * Bundles a web-view response callback with the maximum number of album items to pick and whether
 * those items are images, so the three travel together as one value. All three are set in the
 * constructor and can be replaced later.
 */
package cn.calsaza.business.model;

import cn.calsaza.uiplatform.webview.ResponseCallback;

/**
 * 发布图片数量
 */
public class CircleAlbumCountModel {

    private ResponseCallback function;
    private int albumMaxCount;
    private boolean isImage;

    public CircleAlbumCountModel(ResponseCallback function, int count, boolean isImage) {
        this.function = function;
        this.albumMaxCount = count;
        this.isImage = isImage;
    }

    public void setFunction(ResponseCallback function) {
        this.function = function;
    }

    public ResponseCallback getFunction() {
        return function;
    }

    public void setAlbumMaxCount(int albumMaxCount) {
        this.albumMaxCount = albumMaxCount;
    }

    public int getAlbumMaxCount() {
        return albumMaxCount;
    }


    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }
}
