/*
 * One module of the "more" menu (siteConfig/touchAllBlock), with the same keys as FuncResp for
 * the icon (icon).
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Each field is read from the same-named JSON key, except iconUrl, which has its own key mapping.
 */
public class MoreModuleResp {

    private String code;
    private String name;
    private String title;
    private String description;
    /**
     * logo and iconUrl are separate fields filled from different keys.
     */
    private String logo;
    private String url;
    /**
     * Maps the JSON key "icon" to iconUrl. A key named "iconUrl" in the JSON would not fill this
     * field.
     */
    @SerializedName("icon")
    private String iconUrl;
    /**
     * Defaults to false when the key is absent.
     */
    private boolean showH5;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isShowH5() {
        return showH5;
    }
}
