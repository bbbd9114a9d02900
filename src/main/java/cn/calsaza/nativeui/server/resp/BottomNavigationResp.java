/*
 * Describes one bottom navigation tab as parsed by Gson: a title, unselected and selected icon
 * addresses, a target address, a code and three 0/1 switches. The @SerializedName annotations map
 * the JSON keys icon, icon_h, url and login onto clearer field names. The switches are kept as
 * ints to match the JSON, but the is-methods and the boolean setters expose them as booleans.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class BottomNavigationResp {

    // 标题
    private String name;
    // 未选中状态时的图标地址
    @SerializedName("icon")
    private String unselectedImageUrl;
    // 选中状态时的图标地址
    @SerializedName("icon_h")
    private String selectedImageUrl;
    // 跳转URL，可以是h5地址，也可以是APP内界面的地址
    @SerializedName("url")
    private String pageUrl;
    private String code;
    // 未登录下是否提示登录
    // 未登录下是否提示登录（0不限制登录，1用户未登录时显示遮罩，跳转时提示登录）
    @SerializedName("login")
    private int loginState;
    // 是否显示发布
    // 是否显示发布效果，0：否，1：是
    private int fabu;
    // 是否显示消息
    // 是否显示消息了，0：否，1：是
    private int message;

    /**
     * The switches are not set here, so they keep the int default 0, which the is-methods read as
     * false.
     */
    public BottomNavigationResp(String name, String unselectedImageUrl, String selectedImageUrl, String pageUrl, String code) {
        this.name = name;
        this.unselectedImageUrl = unselectedImageUrl;
        this.selectedImageUrl = selectedImageUrl;
        this.pageUrl = pageUrl;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public String getUnselectedImageUrl() {
        return unselectedImageUrl;
    }

    public boolean isFabu() {
        // Only exactly 1 counts as true; 0, a missing key or any other number reads as false.
        return this.fabu == 1;
    }

    public boolean isMessage() {
        return this.message == 1;
    }

    public boolean isNeedLogin() {
        // Only the value 1, a mask with a login prompt, is true; 0 and anything else mean no login
        // restriction.
        return this.loginState == 1;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFabu(boolean fabu) {
        // Stores true as 1 and false as 0, the same encoding the JSON uses.
        this.fabu = fabu ? 1 : 0;
    }

    public void setLoginState(int loginState) {
        // Unlike the other two switches this setter takes the raw int, so a caller can pass values
        // other than 0 and 1, which isNeedLogin treats as false.
        this.loginState = loginState;
    }

    public void setMessage(boolean message) {
        this.message = message ? 1 : 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    public void setUnselectedImageUrl(String unselectedImageUrl) {
        this.unselectedImageUrl = unselectedImageUrl;
    }
}
