/*
 * Holds one life-news item for a list: title, category path, comment count, publish time in
 * seconds, cover image, optional group images and link. getNewsType chooses a single-picture or
 * multi-picture layout from the group images. getGroupImgShowUrlList, getPublishDate and getType
 * work out display values from the stored fields on each call.
 */
package cn.calsaza.uikit.model;

import cn.calsaza.nativeui.server.resp.LifeNewsGroupImgResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 生活资讯的数据依赖
 */
public class LifeNews {

    private final String TAG = LifeNews.class.getSimpleName();

    /**
     * 资讯标题
     */
    private String title;

    /**
     * 资讯所属的栏目类型
     */
    private String[] type;

    /**
     * 资讯评论数
     */
    private int commentNum;

    /**
     * 资讯发布时间
     */
    private long publishDate;
    /**
     * 资讯图片
     */
    private String lifeNewsShowUrl;

    /***
     * 群组图集对象
     */
    private LifeNewsGroupImgResp[] groupImgInfoResps;

    /**
     * 资讯链接
     */
    private String url;

    public static final int TYPE_NORMAL_PIC = 22;
    public static final int TYPE_MULTI_PIC = 23;
    public static final int TYPE_LARGE_PIC = 24;

    private int newsType;

    public LifeNews(String title, String[] type, int commentNum, long publishDate, String lifeNewsShowUrl, LifeNewsGroupImgResp[] groupImgInfoResps, String url) {
        this.title = title;
        this.type = type;
        this.commentNum = commentNum;
        this.publishDate = publishDate;
        this.lifeNewsShowUrl = lifeNewsShowUrl;
        this.groupImgInfoResps = groupImgInfoResps;
        this.url = url;
    }

    public int getCommentNum() {
        return commentNum;
    }

    /**
     * Returns a fresh list on every call, with one path per group image in array order; a null
     * array yields an empty list rather than null.
     */
    public List<String> getGroupImgShowUrlList(){
        List<String> imgUrls = new ArrayList<>();
        if(groupImgInfoResps == null) return imgUrls;
        for (LifeNewsGroupImgResp infoResp:groupImgInfoResps){
            imgUrls.add(infoResp.getPath());
        }
        return imgUrls;
    }

    public String getLifeNewsShowUrl() {
        return lifeNewsShowUrl;
    }

    /**
     * getGroupImgShowUrlList adds one entry per array element, so both checks are true exactly
     * when the array is null or empty. The choice therefore rests on array length alone: zero
     * images gives TYPE_NORMAL_PIC, and one or more gives TYPE_MULTI_PIC.
     */
    public int getNewsType() {
        boolean lifeNewsShowUrl = groupImgInfoResps==null || groupImgInfoResps.length==0;
        boolean imgShowUrlList = getGroupImgShowUrlList().isEmpty();
        return (lifeNewsShowUrl || imgShowUrlList)? TYPE_NORMAL_PIC : TYPE_MULTI_PIC;
    }

    /**
     * Treats publishDate as seconds since the epoch and multiplies by 1000 for Date. A new
     * formatter is built on each call and uses the default time zone, so 0 prints as 1970-01-01
     * under UTC.
     */
    public String getPublishDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(new Date(publishDate*1000));
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the last, most specific entry of the category array, or "" when the array is null or
     * empty.
     */
    public String getType() {
        if(type == null || type.length==0) return "";
        return type[type.length-1];
    }

    public String getUrl() {
        return url;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setGroupImgInfoResps(LifeNewsGroupImgResp[] resps) {
        this.groupImgInfoResps = resps;
    }

    public void setLifeNewsShowUrl(String lifeNewsShowUrl) {
        this.lifeNewsShowUrl = lifeNewsShowUrl;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String[] type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
