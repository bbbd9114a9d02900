/*
 * 选择了城市：城市及选择页的参数（为空表示非独立选择）。
 */
package cn.calsaza.uikit.common.event;

import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.uikit.model.CitySelectParams;

/**
 * Carries the chosen city plus the picker's parameters; selectParams may be null when the picker
 * was not opened for one module.
 */
public class EventOnSelectCity {

    private final SiteCityResp siteCity;
    private final CitySelectParams selectParams;

    public EventOnSelectCity(SiteCityResp siteCity, CitySelectParams selectParams) {
        this.siteCity = siteCity;
        this.selectParams = selectParams;
    }

    public SiteCityResp getSiteCity() {
        return siteCity;
    }

    /** 是否为某个模块独立的城市选择（只有独立选择时带参数）。 */
    public boolean isSeparateCitySelect() {
        // The null check comes first, so a missing selectParams reads as a non-separate selection
        // instead of throwing.
        return selectParams != null && selectParams.isSeparateCitySelect();
    }
}
