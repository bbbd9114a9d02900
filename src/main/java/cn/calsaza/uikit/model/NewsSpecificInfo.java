/*
 * Holds one topic entry for a list: description, image, link, type name, view count, publish time
 * and an optional list of articles. getViewType picks the multi-article layout only when that list
 * has entries. getPublishDate formats the seconds timestamp string as month-day.
 */
package cn.calsaza.uikit.model;

import android.text.TextUtils;

import cn.calsaza.nativeui.server.resp.NewsSpecificArticleResp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsSpecificInfo {

  /**
   * 图集专题的样式: 包含多个专题文章
   */
  public static final int TYPE_MULTI = 1;

  /**
   * 单一专题的样式: 不含专题文章集合
   */
  public static final int TYPE_SINGLE = 2;

  /**
   * 专题列表的描述
   */
  private String description;

  /**
   * 专题列表的图片
   */
  private String image;

  /**
   * 网页链接地址
   */
  private String url;

  /**
   * 专题类型
   */
  private String typename;

  /**
   * 浏览数量
   */
  private String viewNum;

  /**
   * 发表时间
   */
  private String publishDate;

  private int viewType;

  /**
   * 图集专题对象集合
   */
  private List<NewsSpecificArticleResp> mulSpecificItemList;


  public String getDescription() {
    return description;
  }

  public String getImage() {
    return image;
  }

  public List<NewsSpecificArticleResp> getMulSpecificItemList() {
    return mulSpecificItemList;
  }

  /**
   * Converts the string on each call: null or empty becomes 0, digits are read as seconds and
   * multiplied by 1000, and non-numeric text makes Long.parseLong throw NumberFormatException. For
   * example, "0" prints as "01-01" under UTC.
   */
  public String getPublishDate() {
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
    long publishDate = TextUtils.isEmpty(this.publishDate) ? 0L : Long.parseLong(this.publishDate);
    return sdf.format(new Date(publishDate * 1000));
  }

  public String getTypename() {
    return typename;
  }

  public String getUrl() {
    return url;
  }

  public String getViewNum() {
    return viewNum;
  }

  /**
   * A null list and an empty list both give TYPE_SINGLE; a list with even one article gives
   * TYPE_MULTI.
   */
  public int getViewType() {
    return mulSpecificItemList == null || mulSpecificItemList.isEmpty() ? TYPE_SINGLE : TYPE_MULTI;
  }

  public void setDescription(String describe) {
    this.description = describe;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setMulSpecificItemList(List<NewsSpecificArticleResp> mulSpecificItemList) {
    this.mulSpecificItemList = mulSpecificItemList;
  }

  public void setPublishDate(String publishDate) {
    this.publishDate = publishDate;
  }

  public void setTypename(String typename) {
    this.typename = typename;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setViewNum(String viewNum) {
    this.viewNum = viewNum;
  }
}
