/*
 * Describes one tile in a multi-type list adapter: either the add-button tile or a picked image or
 * video. The adapter tells them apart through MultiItemEntity.getItemType.
 */
package cn.calsaza.nativeui.server.resp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PushImageModel implements MultiItemEntity {
    public static final int ITEM_ADD = 0;
    public static final int ITEM_IMAGE = 1;

    private String url; //网络图片地址
    private String turl; //网络图片缩略图地址
    private int duction; //视频时长
    private boolean isVideo;
    /**
     * Starts false, so every new instance is an image tile until setAdd(true) is called.
     */
    private boolean isAdd = false; //是添加按钮

    public int getDuction() {
        return duction;
    }

    @Override
    public int getItemType() {
        // Only isAdd decides the view type. A video still maps to ITEM_IMAGE, so its cell has to
        // check isVideo itself.
        return isAdd() ? ITEM_ADD : ITEM_IMAGE;
    }

    public String getTurl() {
        return turl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setDuction(int duction) {
        this.duction = duction;
    }

    public void setTurl(String turl) {
        this.turl = turl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

}
