/*
 * One tab of the beauty menu: its name, its choices, and the action that applies them.
 */
package com.melranix.queen.menu.model.bean;

import com.melranix.queen.menu.action.IItemAction;

import java.util.List;

public class TabInfo {
    public String tabName;
    public List<TabItemInfo> tabItemInfoList;
    public IItemAction itemAction;

    public TabInfo(String tabName, List<TabItemInfo> tabItemInfoList, IItemAction itemAction) {
        this.tabName = tabName;
        this.tabItemInfoList = tabItemInfoList;
        this.itemAction = itemAction;
    }
}
