/*
 * What to share: title, summary, page URL and image URL (the constructor takes them in that order,
 * as every caller passes them), plus the target platform ("all", "weixin", "timeline", "qq",
 * "qzone", "weibo") and whether to share the image alone. Pages send it as JSON with the same
 * names. Parcelable, in the order title, summary, url, imageUrl, platform, shareImage.
 */
package cn.calsaza.business.model;

import android.os.Parcel;
import android.os.Parcelable;

// 分享信息
public class ShareInfoModel implements Parcelable {

    private String title;

    private String summary;

    private String url;

    private String imageUrl;

    private String platform;

    private boolean shareImage;

    public ShareInfoModel() {
    }

    public ShareInfoModel(String title, String summary, String url, String imageUrl) {
        this.title = title;
        this.summary = summary;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    protected ShareInfoModel(Parcel in) {
        title = in.readString();
        summary = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        platform = in.readString();
        shareImage = in.readByte() != 0;
    }

    public static final Creator<ShareInfoModel> CREATOR = new Creator<ShareInfoModel>() {
        @Override
        public ShareInfoModel createFromParcel(Parcel in) {
            return new ShareInfoModel(in);
        }

        @Override
        public ShareInfoModel[] newArray(int size) {
            return new ShareInfoModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isShareImage() {
        return shareImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(platform);
        dest.writeByte((byte) (shareImage ? 1 : 0));
    }
}
