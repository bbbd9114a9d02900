/*
 * A letter group of the city list: the initial letter, its cities and the row type.
 */
package cn.calsaza.uikit.model;

import cn.calsaza.nativeui.server.resp.SiteCityResp;

import java.util.List;

// 字母分组城市
public class AlphaCity {

    private String alpha;

    private List<SiteCityResp> alphaCityList;

    private int type;

    public String getAlpha() {
        return alpha;
    }

    public List<SiteCityResp> getAlphaCityList() {
        return alphaCityList;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public void setAlphaCityList(List<SiteCityResp> alphaCityList) {
        this.alphaCityList = alphaCityList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
