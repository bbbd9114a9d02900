/*
 * The paging block of a list reply (info.pageInfo): current page, page count, page size and
 * totals.
 */
package cn.calsaza.nativeui.server.resp;

public class PageInfoResp {

    private int currentPage;
    private int totalPage;
    private int totalCount;
    private String totalCountAll;
    private int pageSize;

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

    public int getPageSize() {
        return pageSize;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
