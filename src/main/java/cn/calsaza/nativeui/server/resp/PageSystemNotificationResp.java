/*
 * Server reply model (Gson): PageSystemNotificationResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson maps JSON "list" onto systemNotificationList; unlike the other paged replies, pageInfo is
 * parsed as SystemNoticePageInfoResp rather than PageInfoResp.
 */
public class PageSystemNotificationResp {

    @SerializedName("list")
    private List<SystemNotificationResp> systemNotificationList;
    /**
     * The JSON key is still "pageInfo"; only the Java type differs, so code written against
     * PageInfoResp cannot take this value.
     */
    private SystemNoticePageInfoResp pageInfo;

    public List<SystemNotificationResp> getSystemNotificationList() {
        return systemNotificationList;
    }

    public SystemNoticePageInfoResp getPageInfo() {
        return pageInfo;
    }
}
