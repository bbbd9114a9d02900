/*
 * A privacy-number call: module, module page and info id, whether a number is bound, whether
 * the real number is bought, its title, the numbers and the seconds left. Parcelable in that order.
 */
package cn.calsaza.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

// 隐私号通话信息
public class PrivacyCallInfo implements Parcelable {

    private String module;

    private String modulePage;

    private String infoId;

    private boolean phoneNumBound;

    private boolean payToGetPhone;

    private boolean truePhone;

    private String realPhoneTitle;

    private String fromPhone;

    private String toPhone;

    private int leftSecond;

    /**
     * Only the module, page and info id are set here, and they have no setters, so they stay
     * fixed. The three flags start false, the title and numbers null and leftSecond 0 until the
     * setters run.
     */
    public PrivacyCallInfo(String module, String modulePage, String infoId) {
        this.module = module;
        this.modulePage = modulePage;
        this.infoId = infoId;
    }

    /**
     * Reads three strings, three bytes, three strings and one int, in the exact order
     * writeToParcel writes them. Adding a field means adding it at the same position on both
     * sides.
     */
    protected PrivacyCallInfo(Parcel in) {
        module = in.readString();
        modulePage = in.readString();
        infoId = in.readString();
        // Booleans travel as single bytes; any non-zero byte reads back as true.
        phoneNumBound = in.readByte() != 0;
        payToGetPhone = in.readByte() != 0;
        truePhone = in.readByte() != 0;
        realPhoneTitle = in.readString();
        fromPhone = in.readString();
        toPhone = in.readString();
        leftSecond = in.readInt();
    }

    /**
     * The static creator Android uses to rebuild a call record from a parcel and to make typed
     * arrays of it.
     */
    public static final Creator<PrivacyCallInfo> CREATOR = new Creator<PrivacyCallInfo>() {
        @Override
        public PrivacyCallInfo createFromParcel(Parcel in) {
            return new PrivacyCallInfo(in);
        }

        @Override
        public PrivacyCallInfo[] newArray(int size) {
            return new PrivacyCallInfo[size];
        }
    };

    public String getModule() {
        return module;
    }

    public String getModulePage() {
        return modulePage;
    }

    public String getInfoId() {
        return infoId;
    }

    public boolean isPhoneNumBound() {
        return phoneNumBound;
    }

    public boolean isPayToGetPhone() {
        return payToGetPhone;
    }

    public boolean isTruePhone() {
        return truePhone;
    }

    public String getRealPhoneTitle() {
        return realPhoneTitle;
    }

    public String getFromPhone() {
        return fromPhone;
    }

    public String getToPhone() {
        return toPhone;
    }

    public int getLeftSecond() {
        return leftSecond;
    }

    public void setPhoneNumBound(boolean phoneNumBound) {
        this.phoneNumBound = phoneNumBound;
    }

    public void setPayToGetPhone(boolean payToGetPhone) {
        this.payToGetPhone = payToGetPhone;
    }

    public void setTruePhone(boolean truePhone) {
        this.truePhone = truePhone;
    }

    public void setRealPhoneTitle(String realPhoneTitle) {
        this.realPhoneTitle = realPhoneTitle;
    }

    public void setFromPhone(String fromPhone) {
        this.fromPhone = fromPhone;
    }

    public void setToPhone(String toPhone) {
        this.toPhone = toPhone;
    }

    public void setLeftSecond(int leftSecond) {
        this.leftSecond = leftSecond;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(module);
        dest.writeString(modulePage);
        dest.writeString(infoId);
        // True is written as 1 and false as 0, matching the non-zero test in the reading
        // constructor.
        dest.writeByte((byte) (phoneNumBound ? 1 : 0));
        dest.writeByte((byte) (payToGetPhone ? 1 : 0));
        dest.writeByte((byte) (truePhone ? 1 : 0));
        dest.writeString(realPhoneTitle);
        dest.writeString(fromPhone);
        dest.writeString(toPhone);
        // The remaining time in whole seconds is written last; the reading constructor reads it
        // last with readInt.
        dest.writeInt(leftSecond);
    }
}
