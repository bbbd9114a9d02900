/*
 * Holds one forum-style post for a list and chooses its layout. Text fields and counts are kept as
 * strings. postType decides the layout from the video flag first and then from the number of image
 * addresses, returning one of the four constants listed in PostType. Outside code can read the
 * video flag only through postType, because isVideo is private.
 */
package cn.calsaza.uikit.model;

import androidx.annotation.IntDef;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 发帖列表的数据依赖
 */
public class PostInfo {

  /**
   * 视频帖子
   */
  public static final int POST_VIDEO = 10;

  /**
   * 多张图片的帖子
   */
  public static final int POST_IMAGE_MULTIPLE = 21;

  /**
   * 一张图片的帖子
   */
  public static final int POST_IMAGE_SINGLE = 22;

  /**
   * 纯文本帖子
   */
  public static final int POST_TEXT = 30;

  private String type;
  private boolean video;
  private String avatarUrl;
  private String username;
  private String reply;
  private String publishDate;
  private String publishDate1;
  private boolean top;
  private String title;
  private String content;
  private String click;
  private String share;
  private String ipAddress;

  // 视频帖子类型, 视频链接
  private String videoUrl;

  // 图片帖子类型, 图片集合地址组
  private String[] imgGroup;

  // 跳转到贴子详情/说说详情/照片详情的链接
  private String link;

  /**
   * 帖子发布类型
   *
   * @return 返回对应的帖子类型
   */
  @PostType
  public int postType() {
    // The video flag wins even when imgGroup has entries, and videoUrl is not checked, so a post
    // flagged as video with no link still gets POST_VIDEO.
    if (isVideo()) return POST_VIDEO;
    // A null or empty image array means a text-only post.
    if(imgGroup == null || imgGroup.length==0) return POST_TEXT;
    // Example: three addresses give POST_IMAGE_MULTIPLE and one gives POST_IMAGE_SINGLE; the
    // addresses themselves are not inspected, so empty strings still count.
    return imgGroup.length>1? POST_IMAGE_MULTIPLE: POST_IMAGE_SINGLE;
  }

  // 帖子类型的取值声明
  @IntDef({POST_VIDEO, POST_IMAGE_MULTIPLE, POST_IMAGE_SINGLE, POST_TEXT})
  @Retention(RetentionPolicy.SOURCE)
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public @interface PostType {}

  /**
   * Private, so setVideo is the only way in and postType the only way the flag is seen from
   * outside.
   */
  private boolean isVideo() {
    return video;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public String getClick() {
    return click;
  }

  public String getContent() {
    return content;
  }

  /**
   * Returns the stored array itself, so changes made through it alter what postType sees.
   */
  public String[] getImgGroup() {
    return imgGroup;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public String getLink() {
    return link;
  }

  public String getPublishDate() {
    return publishDate;
  }

  public String getPublishDate1() {
    return publishDate1;
  }

  public String getReply() {
    return reply;
  }

  public String getShare() {
    return share;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  public String getUsername() {
    return username;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public boolean isTop() {
    return top;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public void setClick(String click) {
    this.click = click;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setImgGroup(String[] imgGroup) {
    this.imgGroup = imgGroup;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setPublishDate(String publishDate) {
    this.publishDate = publishDate;
  }

  public void setPublishDate1(String publishDate1) {
    this.publishDate1 = publishDate1;
  }

  public void setReply(String reply) {
    this.reply = reply;
  }

  public void setShare(String share) {
    this.share = share;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTop(boolean top) {
    this.top = top;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setVideo(boolean video) {
    this.video = video;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }
}
