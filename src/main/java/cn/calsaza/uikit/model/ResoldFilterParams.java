/*
 * The filter of the classified lists: keyword, distance, and the chosen area, nature, tag and
 * label ids. The *Ids getters join them with commas for the server; clear() empties what the
 * filter dialog sets (distance, area, nature, tag). Parcelable in field order.
 */
package cn.calsaza.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

// 分类信息筛选条件
public class ResoldFilterParams implements Parcelable {

    private String keyword;

    private String distance;

    private List<String> addressIdList;

    private List<String> natureList;

    private List<String> tagIdList;

    /**
     * There is no list getter for labels, only getLabelIds; clear() leaves this list untouched.
     */
    private List<String> labelIdList;

    /**
     * Leaves every field null, which the joining getters turn into "".
     */
    public ResoldFilterParams() {
    }

    /**
     * Reads in field order, matching writeToParcel. createStringArrayList returns null for a list
     * written as null, so an unset filter stays unset after the round trip.
     */
    protected ResoldFilterParams(Parcel in) {
        keyword = in.readString();
        distance = in.readString();
        addressIdList = in.createStringArrayList();
        natureList = in.createStringArrayList();
        tagIdList = in.createStringArrayList();
        labelIdList = in.createStringArrayList();
    }

    public static final Creator<ResoldFilterParams> CREATOR = new Creator<ResoldFilterParams>() {
        @Override
        public ResoldFilterParams createFromParcel(Parcel in) {
            return new ResoldFilterParams(in);
        }

        @Override
        public ResoldFilterParams[] newArray(int size) {
            return new ResoldFilterParams[size];
        }
    };

    public String getKeyword() {
        return keyword;
    }

    public String getDistance() {
        return distance;
    }

    public List<String> getAddressIdList() {
        return addressIdList;
    }

    public List<String> getNatureList() {
        return natureList;
    }

    public List<String> getTagIdList() {
        return tagIdList;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setAddressIdList(List<String> addressIdList) {
        this.addressIdList = addressIdList;
    }

    public void setNatureList(List<String> natureList) {
        this.natureList = natureList;
    }

    public void setTagIdList(List<String> tagIdList) {
        this.tagIdList = tagIdList;
    }

    public void setLabelIdList(List<String> labelIdList) {
        this.labelIdList = labelIdList;
    }

    /**
     * Joins ids with commas, so ["12","15"] becomes "12,15". A null list gives "", and so does an
     * empty one.
     */
    public String getAddressIds() {
        return addressIdList == null ? "" : TextUtils.join(",", addressIdList);
    }

    public String getNatures() {
        return natureList == null ? "" : TextUtils.join(",", natureList);
    }

    public String getTagIds() {
        return tagIdList == null ? "" : TextUtils.join(",", tagIdList);
    }

    public String getLabelIds() {
        return labelIdList == null ? "" : TextUtils.join(",", labelIdList);
    }

    /**
     * Resets distance, area, nature and tag ids; keyword and labelIdList are kept. Distance
     * becomes "" rather than null.
     */
    public void clear() {
        distance = "";
        addressIdList = null;
        natureList = null;
        tagIdList = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeStringList marks a null list as null, which createStringArrayList reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
        dest.writeString(distance);
        dest.writeStringList(addressIdList);
        dest.writeStringList(natureList);
        dest.writeStringList(tagIdList);
        dest.writeStringList(labelIdList);
    }
}
