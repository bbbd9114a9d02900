/*
 * Orders cities by their ids parsed as integers, so id "9" sorts before "10". Any non-numeric id
 * makes parseInt throw.
 */
package cn.calsaza.uikit.ui.city;

import cn.calsaza.nativeui.server.resp.SiteCityResp;

import java.util.Comparator;

public class CityIdComparator implements Comparator<SiteCityResp> {
    @Override
    public int compare(SiteCityResp o1, SiteCityResp o2) {
        return Integer.parseInt(o1.getCityId()) - Integer.parseInt(o2.getCityId());
    }
}
