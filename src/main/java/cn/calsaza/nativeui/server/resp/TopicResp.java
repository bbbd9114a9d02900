/*
 * Holds one topic entry decoded from JSON. The recommend flag and the participant count are kept
 * as raw strings, the accessors turn them into a boolean and an int, and the setters turn them
 * back into strings.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TopicResp {

    private String title;

    /**
     *  是否推荐  0：不推荐 1：推荐
     */
    @SerializedName("rec")
    private String isRec;

    /**
     * 话题参与人数
     */
    @SerializedName("topic")
    private String topicCount;

    private String url;

    public String getTitle() {
        return title;
    }

    public int getTopicCount() {
        // Empty or null gives 0, otherwise the text is parsed: "12" gives 12, but a non-numeric
        // value such as "12a" throws NumberFormatException.
        return (topicCount != null && !TextUtils.isEmpty(topicCount)) ? Integer.parseInt(topicCount) : 0;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRec(){
        // Only the exact string "1" is true; "0", null, empty or other text gives false, and
        // setIsRec writes "1" or "0" so the pair round-trips.
        return (isRec != null && !TextUtils.isEmpty(isRec)) && "1".equals(isRec);
    }

    public void setIsRec(boolean isRec) {
        this.isRec = (isRec)?"1":"0";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = String.valueOf(topicCount);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
