/*
 * Mutable holder for one grid cell: a drawable resource id and a tag, which stay 0 and null until
 * set.
 */
package cn.calsaza.uikit.ui.post.face;

/**
 * 表情项
 */
public class FaceItem {
    private int resId;
    private String tag;

    public int getResId() {
        return resId;
    }

    public String getTag() {
        return tag;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
