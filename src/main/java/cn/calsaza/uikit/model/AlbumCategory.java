/*
 * One album folder in the picker: its name, how many items it holds and the items.
 */
package cn.calsaza.uikit.model;

import cn.calsaza.uikit.ui.post.video.Album;

import java.util.List;

// 相册分类
public class AlbumCategory {

    private String category;

    private int count;

    private List<Album> albumList;

    public AlbumCategory(String category, int count, List<Album> albumList) {
        this.category = category;
        this.count = count;
        this.albumList = albumList;
    }

    public String getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }
}
