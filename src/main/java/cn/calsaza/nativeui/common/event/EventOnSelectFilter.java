/*
 * 选择了滤镜：滤镜别名。
 */
package cn.calsaza.nativeui.common.event;

public class EventOnSelectFilter {

    /**
     * Alias naming the filter, passed through unchanged; no lookup happens here.
     */
    private final String filterAlias;

    public EventOnSelectFilter(String filterAlias) {
        this.filterAlias = filterAlias;
    }

    public String getFilterAlias() {
        return filterAlias;
    }
}
