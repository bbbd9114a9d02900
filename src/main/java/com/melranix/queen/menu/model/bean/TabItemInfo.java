/*
 * One choice of a beauty-menu tab: its id (what the tab's action acts on), the name shown, the
 * normal and selected icon names, and whether clicking it again while selected counts as a click.
 */
package com.melranix.queen.menu.model.bean;

public class TabItemInfo {
    public int itemId;
    public String itemName;
    public String itemIconNormal;
    public String itemIconSelected;
    public boolean enableDoubleClick;

    public TabItemInfo(int itemId, String itemName, String itemIcon) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemIconNormal = itemIcon;
        this.itemIconSelected = itemIcon;
    }
}
