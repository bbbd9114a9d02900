/*
 * Describes a navigation target inside the app: module name, template, ID, URL, keyword and page
 * type, with pageType read from the JSON key "pagetype" by Gson. The only constructor takes a
 * Parcel, so instances come from a Parcel or from deserialization and are then read through the
 * getters. getPageTypeValue turns the page type into a number for branching.
 */
package cn.calsaza.business.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 指定某个页面
 */
public class RedirectModel implements Parcelable {

    private String module; //模块英文名
    private String templates; //模板
    private String id; //ID
    private String url; //URL
    private String keyword; //关键词跳转
    @SerializedName("pagetype")
    private String pageType; //页面类型

    /**
     * Reads the six strings in exactly the order writeToParcel writes them, so the two methods
     * must change together.
     */
    protected RedirectModel(Parcel in) {
        this.module = in.readString();
        this.templates = in.readString();
        this.id = in.readString();
        this.url = in.readString();
        this.keyword = in.readString();
        this.pageType = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getModule() {
        return module;
    }

    public String getPageType() {
        return pageType;
    }

    public int getPageTypeValue() {
        // A null or empty page type counts as 0, the same value a page type of "0" yields, so
        // callers cannot tell the two apart. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(pageType) ? 0 : Integer.parseInt(pageType);
    }

    public String getTemplates() {
        return templates;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setTemplates(String templates) {
        this.templates = templates;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.module);
        dest.writeString(this.templates);
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.keyword);
        dest.writeString(this.pageType);
    }

    public static final Parcelable.Creator<RedirectModel> CREATOR = new Parcelable.Creator<RedirectModel>() {
        @Override
        public RedirectModel createFromParcel(Parcel source) {
            return new RedirectModel(source);
        }

        @Override
        public RedirectModel[] newArray(int size) {
            return new RedirectModel[size];
        }
    };
}
