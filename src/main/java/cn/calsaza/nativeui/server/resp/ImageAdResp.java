/*
 * Holds one top banner ad and decides whether its ad tag is drawn and where. The image URL binds
 * to the JSON key turl, or to src when that is the key sent. Mark state and position arrive as
 * Strings; getAdvMarkPosition and isShowAdvTag turn them into one of the int constants at the end
 * of the class and into a boolean.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.RestrictTo;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 顶部广告
 */
public class ImageAdResp {

    @SerializedName(value = "turl",alternate = "src")
    private String imgUrl; //图片地址
    private String link; //跳转链接
    private String title; //标题
    private String desc; //描述
    private String markState; //标签显示状态
    private String advMarkState; //标签显示状态
    private String advMarkPosition; //标签位置

    /**
     * A digits-only string is parsed as is, so "1" gives ADV_TOP_RIGHT; null, empty or text such
     * as "-1" falls back to ADV_BOTTOM_RIGHT. A digit string outside 0 to 3 is still returned
     * unchanged.
     */
    public int getAdvMarkPosition() {
        if (!TextUtils.isEmpty(advMarkPosition) && TextUtils.isDigitsOnly(advMarkPosition)) {
            return Integer.parseInt(this.advMarkPosition);
        }
        return ADV_BOTTOM_RIGHT;
    }

    public String getAdvMarkState() {
        return advMarkState;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getMarkState() {
        return markState;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The tag shows only when advMarkState is exactly 1 and markState exactly 0; a null in either
     * gives false.
     */
    public boolean isShowAdvTag() {
       return advMarkState != null && markState != null && advMarkState.equals("1") && markState.equals("0");
    }

    public void setAdvMarkPosition(String advMarkPosition) {
        this.advMarkPosition = advMarkPosition;
    }

    public void setAdvMarkState(String advMarkState) {
        this.advMarkState = advMarkState;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMarkState(String markState) {
        this.markState = markState;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lint annotation that limits an int to the four position constants; SOURCE retention means it
     * leaves no trace at run time.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @IntDef({ADV_BOTTOM_LEFT, ADV_BOTTOM_RIGHT, ADV_TOP_RIGHT, ADV_TOP_LEFT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdvTagPosition{}

    public static final int ADV_TOP_LEFT = 0x00;
    public static final int ADV_TOP_RIGHT = 0x01;
    public static final int ADV_BOTTOM_LEFT = 0x02;
    public static final int ADV_BOTTOM_RIGHT = 0x03;
}
