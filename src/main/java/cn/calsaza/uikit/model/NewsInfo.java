/*
 * Describes one news list entry and decides which row layout it needs. Most fields are plain
 * values filled through setters. getNewsType combines isAd, videoUrl, isLargeImage and groupImages
 * into one of six layout codes, and getPublishDate turns a seconds timestamp string into a
 * month-day label. Counts such as comments and views are kept as strings.
 */
package cn.calsaza.uikit.model;

import android.text.TextUtils;

import cn.calsaza.nativeui.server.resp.LifeNewsGroupImgResp;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsInfo {

  /** 新闻资讯列表展示: 无图集的广告 */
  public static final int TYPE_AD_SINGLE = 10;
  /** 新闻资讯列表展示: 带图集的广告 */
  public static final int TYPE_AD_MULTI = 11;

  /** 新闻资讯列表展示: 一张图片 */
  public static final int TYPE_NORMAL_PIC = 22;
  /** 新闻资讯列表展示: 多张图片 */
  public static final int TYPE_MULTI_PIC = 23;
  /** 新闻资讯列表展示: 大图 */
  public static final int TYPE_LARGE_PIC = 24;
  /** 新闻资讯列表展示: 视频 */
  public static final int TYPE_VIDEO = 25;

  private String id;
  private String title;
  private String description;
  private String color;

  private boolean isTop;
  private boolean isUp;
  private boolean isAd;

  private int newsType;

  private String source;

  /** 每个栏目都有所属的大类与各自的子分类 */
  private String[] type;

  /** 图片的链接地址 */
  private String imageUrl;

  /** 包含的图片个数 */
  private int imageNum;

  /** 是否显示大图 */
  private boolean isLargeImage;

  /**
   * Group images; whether this is null or empty decides between the single and multi layouts, for
   * ads and for normal items alike.
   */
  private LifeNewsGroupImgResp[] groupImages;

  /** 查看资讯详情的网页链接 */
  private String url;

  /** 评论数量 */
  private String commentNum;
  /** 浏览数量 */
  private String viewNum;

  /**
   * 新闻发布时间, 以秒为单位的时间戳
   */
  private String publishDate;

  /**
   * 点赞数量
   */
  private int upNum;

  /**
   * 视频链接地址
   */
  private String videoUrl;

  /**
   * 视频时长
   */
  private String videoDuration;

  private String uploader;

  private String uploaderAvatar;

  public String getColor() {
    return color;
  }

  public String getCommentNum() {
    return commentNum;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Returns a fixed-size list backed by the array itself, so set on the list writes into
   * groupImages, while add or remove throw UnsupportedOperationException.
   */
  public List<LifeNewsGroupImgResp> getGroupImgList() {
    return Arrays.asList(groupImages);
  }

  public String getId() {
    return id;
  }

  public int getImageNum() {
    return imageNum;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  /**
   * Checks in a fixed order and stops at the first match: the ad flag outranks everything, then a
   * non-empty video link, then the large-image flag, and last the image count. For example, an
   * item with isAd false, a video link and isLargeImage true gives TYPE_VIDEO, because the video
   * check runs before the large-image check.
   */
  public int getNewsType() {
    if (isAd){
      // Ads ignore the video and large-image settings; only the presence of group images picks the
      // ad layout.
      boolean emptyLifeNewsShowUrl = groupImages == null || groupImages.length == 0;
      return emptyLifeNewsShowUrl ? TYPE_AD_SINGLE : TYPE_AD_MULTI;
    }
    if (!TextUtils.isEmpty(videoUrl)) {
      return TYPE_VIDEO;
    }
    if (isLargeImage){
      return TYPE_LARGE_PIC;
    }
    // Any non-empty group array, even one with a single element, gives TYPE_MULTI_PIC; imageNum is
    // not consulted.
    return groupImages==null || groupImages.length==0 ? TYPE_NORMAL_PIC : TYPE_MULTI_PIC;
  }

  /**
   * Parses the stored seconds string on each call: null or empty counts as 0, and text that is not
   * a whole number makes Long.parseLong throw NumberFormatException. For example, "86400" becomes
   * 86400000 ms and prints as "01-02" under UTC, with no year shown.
   */
  public String getPublishDate() {
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
    long publishDate = TextUtils.isEmpty(this.publishDate) ? 0L : Long.parseLong(this.publishDate);
    return sdf.format(new Date(publishDate * 1000));
  }

  public String getSource() {
    return source;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Returns the last, most specific entry of the category array, or "" when the array is null or
   * empty.
   */
  public String getType() {
    if (type == null || type.length == 0) {
      return "";
    }
    return type[type.length - 1];
  }

  public int getUpNum() {
    return upNum;
  }

  public String getUploader() {
    return uploader;
  }

  public String getUploaderAvatar() {
    return uploaderAvatar;
  }

  public String getUrl() {
    return url;
  }

  public String getVideoDuration() {
    return videoDuration;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public String getViewNum() {
    return viewNum;
  }

  public boolean isAd() {
    return isAd;
  }

  public boolean isLargeImage() {
    return isLargeImage;
  }

  public boolean isTop() {
    return isTop;
  }

  public boolean isUp() {
    return isUp;
  }

  public void setAd(boolean ad) {
    isAd = ad;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setCommentNum(String commentNum) {
    this.commentNum = commentNum;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setGroupImages(LifeNewsGroupImgResp[] groupImages) {
    this.groupImages = groupImages;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImageNum(int imageNum) {
    this.imageNum = imageNum;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setLargeImage(boolean largeImage) {
    isLargeImage = largeImage;
  }

  public void setNewsType(int newsType) {
    this.newsType = newsType;
  }

  public void setPublishDate(String publishDate) {
    this.publishDate = publishDate;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTop(boolean top) {
    isTop = top;
  }

  public void setType(String[] type) {
    this.type = type;
  }

  public void setUp(boolean up) {
    isUp = up;
  }

  public void setUpNum(int upNum) {
    this.upNum = upNum;
  }

  public void setUploader(String uploader) {
    this.uploader = uploader;
  }

  public void setUploaderAvatar(String uploaderAvatar) {
    this.uploaderAvatar = uploaderAvatar;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setVideoDuration(String videoDuration) {
    this.videoDuration = videoDuration;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public void setViewNum(String viewNum) {
    this.viewNum = viewNum;
  }
}
