/*
 * Server reply model (Gson): SystemNoticePageInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Both counters stay 0 if the reply omits them, and nothing here compares currentPage with
 * totalPage.
 */
public class SystemNoticePageInfoResp {

    private int currentPage;
    private int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
