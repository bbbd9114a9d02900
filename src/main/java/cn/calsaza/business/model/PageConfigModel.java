/*
 * Describes how a web page's native screen should look: its title, whether share and report
 * actions show, and the content to share. Gson reads these from apptitle, share, report and
 * shareContent. It implements Parcelable so it can be passed between Android components. The
 * callback is left out of the parcel, so a copy rebuilt from a parcel has a null callback.
 */
package cn.calsaza.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.google.gson.annotations.SerializedName;

// 页面配置
public class PageConfigModel implements Parcelable {

    @SerializedName("apptitle")
    private String pageTitle;

    @SerializedName("share")
    private int showShare;

    @SerializedName("report")
    private int showReport;

    @SerializedName("shareContent")
    private ShareInfoModel shareInfoModel;

    private ResponseCallback callBackFunction;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other mixes up the values.
     */
    protected PageConfigModel(Parcel in) {
        pageTitle = in.readString();
        showShare = in.readInt();
        showReport = in.readInt();
        shareInfoModel = in.readParcelable(ShareInfoModel.class.getClassLoader());
    }

    public static final Creator<PageConfigModel> CREATOR = new Creator<PageConfigModel>() {
        @Override
        public PageConfigModel createFromParcel(Parcel in) {
            return new PageConfigModel(in);
        }

        @Override
        public PageConfigModel[] newArray(int size) {
            return new PageConfigModel[size];
        }
    };

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public boolean isShowShare() {
        // Only 1 shows the share action; 0 or a missing key hides it.
        return showShare == 1;
    }

    public void setShowShare(int showShare) {
        this.showShare = showShare;
    }

    public boolean isShowReport() {
        return showReport == 1;
    }

    public void setShowReport(int showReport) {
        this.showReport = showReport;
    }

    public ShareInfoModel getShareInfoModel() {
        return shareInfoModel;
    }

    public void setShareInfoModel(ShareInfoModel shareInfoModel) {
        this.shareInfoModel = shareInfoModel;
    }

    public ResponseCallback getCallBackFunction() {
        return callBackFunction;
    }

    public void setCallBackFunction(ResponseCallback callBackFunction) {
        this.callBackFunction = callBackFunction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pageTitle);
        parcel.writeInt(showShare);
        parcel.writeInt(showReport);
        // Passes the flags on to the nested ShareInfoModel, which must itself be Parcelable to be
        // written here.
        parcel.writeParcelable(shareInfoModel, i);
    }
}
