/*
 * Pairs a SiteCity with a Location in one event object; the constructor takes the city first and
 * the location second, and there are no setters, so receivers see exactly the values that were
 * sent.
 */
package cn.calsaza.uikit.common.event;

import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.post.location.Location;

public class EventOnSelectTakeoutAddress {

    private Location location;
    private SiteCity siteCity;

    public EventOnSelectTakeoutAddress(SiteCity siteCity, Location location) {
        this.siteCity = siteCity;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public SiteCity getSiteCity() {
        return siteCity;
    }

}
