/*
 * Server reply model (Gson): SystemNoticePageInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

public class SystemNoticePageInfoResp {

    private String currentPage;
    private int totalPage;

    public String getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
