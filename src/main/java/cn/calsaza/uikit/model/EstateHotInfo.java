/*
 * A hot estate row: title, picture, area, price, phone, sale state (0..3), the
 * video/full-view/sand-table labels and page URL.
 */
package cn.calsaza.uikit.model;

// 热门楼盘
public class EstateHotInfo {

    private String title;

    private String hotShowUrl;

    private String area;

    /**
     * Price is display text, not a number, so no arithmetic is done on it.
     */
    private String price;

    private String phone;

    /**
     * The sale state is a raw code; no range check is made here, so any int is stored as given.
     */
    private int saleState;

    /**
     * These three label flags are independent of each other and of saleState.
     */
    private boolean showVideo;

    private boolean fullView;

    private boolean sandTable;

    private String url;

    /**
     * Ten values in fixed order: five Strings, then saleState, three booleans, then url; swapping
     * neighbouring Strings or booleans compiles silently.
     */
    public EstateHotInfo(String title, String hotShowUrl, String area, String price, String phone, int saleState, boolean showVideo, boolean fullView, boolean sandTable, String url) {
        this.title = title;
        this.hotShowUrl = hotShowUrl;
        this.area = area;
        this.price = price;
        this.phone = phone;
        this.saleState = saleState;
        this.showVideo = showVideo;
        this.fullView = fullView;
        this.sandTable = sandTable;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getHotShowUrl() {
        return hotShowUrl;
    }

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }

    public String getPhone() {
        return phone;
    }

    public int getSaleState() {
        return saleState;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public boolean isFullView() {
        return fullView;
    }

    public boolean isSandTable() {
        return sandTable;
    }

    public String getUrl() {
        return url;
    }
}
