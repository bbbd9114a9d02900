/*
 * Holds one home-page function module read from JSON and carries it between Android components as
 * a Parcelable. @SerializedName binds iconUrl, showH5 and paotui to the keys icon, disabled and
 * paotui, and the is* methods turn the raw int and String flags into booleans. writeToParcel and
 * the Parcel constructor must write and read the same thirteen fields in the same order, and
 * CREATOR is how Android rebuilds the object. iconDrawable is set only in code, through a
 * constructor or setter, and never goes into a parcel.
 */
package cn.calsaza.nativeui.server.resp;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 首页功能模块
 */
public class FuncResp implements Parcelable {


    private String id; // 模块ID
    private String name; //模块名称
    @SerializedName("icon")
    private String iconUrl; //图标地址
    private String url; //模块链接
    private String searchUrl; //搜索链接
    private String code; //模块标识
    private String title; //顶部文字
    private String description; //模块描述
    private String logo; //模块logo
    /**
     * Bound to the JSON key disabled; isShowH5 is true only for the value 1, and setShowH5 stores
     * only 1 or 0.
     */
    @SerializedName("disabled")
    private int showH5; //是否显示H5
    private int state; //模块状态
    private String redirectUrl; //跳转链接 独立模块 此链接直接跳转
    /**
     * Kept as a String; isPaotui treats only the exact text 1 as true.
     */
    @SerializedName("paotui")
    private String paotui;
    //图标drawable
    private Drawable iconDrawable;


    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Always null on an object rebuilt from a Parcel, because writeToParcel skips this field; only
     * the Drawable constructor or setIconDrawable sets it.
     */
    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPaotui() {
        return paotui;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only for the exact string 1; null, empty, 0 or any other text gives false.
     */
    public boolean isPaotui() {
        return !TextUtils.isEmpty(paotui) && "1".equals(paotui);
    }

    /**
     * True only when state is exactly 1; 0, missing (which leaves 0) or any other number gives
     * false.
     */
    public boolean isShowFunc() {
        return this.state == 1;
    }

    public boolean isShowH5() {
        return this.showH5 == 1;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaotui(String paotui) {
        this.paotui = paotui;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    /**
     * Stores true as 1 and false as 0, the int form that isShowH5 tests.
     */
    public void setShowH5(boolean showH5) {
        this.showH5 = showH5?1:0;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract with FuncResp(Parcel): adding, removing or reordering a write
     * needs the same change there, or values land in the wrong fields. iconDrawable is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeString(this.url);
        dest.writeString(this.searchUrl);
        dest.writeString(this.code);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.logo);
        dest.writeInt(this.showH5);
        dest.writeInt(this.state);
        dest.writeString(this.redirectUrl);
        dest.writeString(this.paotui);
    }

    public FuncResp() {
    }

    /**
     * Every other field stays null or 0, so isShowFunc and isShowH5 are false for objects built
     * this way.
     */
    public FuncResp(String id, String name, String iconUrl, String url) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.url = url;
    }

    /**
     * Same as the four-argument form but with id left null.
     */
    public FuncResp(String name, String iconUrl, String url) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.url = url;
    }

    /**
     * Takes the icon as a Drawable instead of a URL; iconUrl stays null, and the drawable is lost
     * if the object is parceled.
     */
    public FuncResp(String name, Drawable iconDrawable, String url) {
        this.iconDrawable = iconDrawable;
        this.name = name;
        this.url = url;
    }

    /**
     * Reads in exactly the order writeToParcel wrote; iconDrawable stays null.
     */
    protected FuncResp(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.url = in.readString();
        this.searchUrl = in.readString();
        this.code = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.logo = in.readString();
        this.showH5 = in.readInt();
        this.state = in.readInt();
        this.redirectUrl = in.readString();
        this.paotui = in.readString();
    }

    /**
     * Static factory Android requires to rebuild FuncResp from a Parcel and to create typed arrays
     * of it.
     */
    public static final Creator<FuncResp> CREATOR = new Creator<FuncResp>() {
        @Override
        public FuncResp createFromParcel(Parcel source) {
            return new FuncResp(source);
        }

        @Override
        public FuncResp[] newArray(int size) {
            return new FuncResp[size];
        }
    };
}
