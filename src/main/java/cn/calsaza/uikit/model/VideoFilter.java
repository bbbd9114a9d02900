/*
 * A short-video filter: its engine alias, label, preview drawable and whether it is chosen.
 */
package cn.calsaza.uikit.model;

// 视频滤镜
public class VideoFilter {

    /**
     * The alias has no setter, unlike the display name, so it stays fixed for the filter's life.
     */
    private String filterAlias;

    private String filterName;

    /**
     * Resource id of the preview image; it is fixed after construction.
     */
    private int filterDrawableRes;

    private boolean filterSelect;

    public VideoFilter(String filterAlias, String filterName, int filterDrawableRes, boolean filterSelect) {
        this.filterAlias = filterAlias;
        this.filterName = filterName;
        this.filterDrawableRes = filterDrawableRes;
        this.filterSelect = filterSelect;
    }

    public String getFilterAlias() {
        return filterAlias;
    }

    public String getFilterName() {
        return filterName;
    }

    public int getFilterDrawableRes() {
        return filterDrawableRes;
    }

    public boolean isFilterSelect() {
        return filterSelect;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * Only this filter's flag changes; nothing here clears the flag on other filters, so keeping
     * one selection across a list is up to the caller.
     */
    public void setFilterSelect(boolean filterSelect) {
        this.filterSelect = filterSelect;
    }
}
