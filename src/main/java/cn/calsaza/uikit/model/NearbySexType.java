/*
 * Pairs a display name with a CircleNearbyTabFragment.NearbySex value, so an option list can show
 * the text while keeping the matching value. Both fields can be set, and both stay null after the
 * empty constructor.
 */
package cn.calsaza.uikit.model;

import cn.calsaza.uikit.ui.circle.CircleNearbyTabFragment;

public class NearbySexType {
    private String name;
    private CircleNearbyTabFragment.NearbySex nearbySex;

    public NearbySexType() {
    }

    public NearbySexType(String name, CircleNearbyTabFragment.NearbySex nearbySex) {
        this.name = name;
        this.nearbySex = nearbySex;
    }

    public String getName() {
        return name;
    }

    public CircleNearbyTabFragment.NearbySex getNearbySex() {
        return nearbySex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNearbySex(CircleNearbyTabFragment.NearbySex nearbySex) {
        this.nearbySex = nearbySex;
    }

}
