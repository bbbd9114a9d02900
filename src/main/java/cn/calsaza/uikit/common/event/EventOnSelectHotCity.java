/*
 * 选择了热门城市。
 */
package cn.calsaza.uikit.common.event;

import cn.calsaza.nativeui.server.resp.SiteCityResp;

/**
 * Immutable event carrying the hot-city entry that was tapped, as the SiteCityResp given to the
 * constructor.
 */
public class EventOnSelectHotCity {

    private final SiteCityResp hotCityResp;

    public EventOnSelectHotCity(SiteCityResp hotCityResp) {
        this.hotCityResp = hotCityResp;
    }

    public SiteCityResp getHotCityResp() {
        return hotCityResp;
    }
}
