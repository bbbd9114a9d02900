/*
 * Holds the configuration of a module, with Gson mapping channelDomain to moduleUrl and customhot
 * to hotValue, along with a title.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class CircleConfigResp {

    // 圈子入口
    @SerializedName("channelDomain")
    private String moduleUrl;
    @SerializedName("customhot")
    private int hotValue;
    private String title;

    public int getHotValue() {
        return hotValue;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The parameter names keep the JSON keys, but they set the renamed fields.
     */
    public void setHotValue(int customhot) {
        this.hotValue = customhot;
    }

    public void setModuleUrl(String channelDomain) {
        this.moduleUrl = channelDomain;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
