/*
 * Server reply model (Gson): PageInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

public class PageInfoResp {

    private int currentPage;
    private int totalPage;
    private int totalCount;
    private String totalCountAll;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getTotalCountAll() {
        return totalCountAll;
    }
}
