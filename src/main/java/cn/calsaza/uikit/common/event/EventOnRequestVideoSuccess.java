/*
 * 本地视频列表加载完成。
 */
package cn.calsaza.uikit.common.event;

import java.util.List;
import cn.calsaza.uikit.ui.post.video.Album;

/**
 * Hands over the loaded Album list by reference: the getter returns the same list object given to
 * the constructor, so changes to it are seen by every holder.
 */
public class EventOnRequestVideoSuccess {

    private final List<Album> videoList;

    public EventOnRequestVideoSuccess(List<Album> videoList) {
        this.videoList = videoList;
    }

    public List<Album> getVideoList() {
        return videoList;
    }
}
