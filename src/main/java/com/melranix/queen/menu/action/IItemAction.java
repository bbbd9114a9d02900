/*
 * What a beauty-menu tab does with its choices: the list it shows, the item to focus, the click,
 * and the value of the slider for an item. Items whose effect needs material downloaded from the
 * remote store are left out of the list, since nothing here downloads material.
 */
package com.melranix.queen.menu.action;

import com.aliyun.android.libqueen.QueenMaterial;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class IItemAction {

    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        return tabInfo.tabItemInfoList;
    }

    public int getFocusIndex(TabInfo curTab) {
        return 0;
    }

    public abstract void onActionClick(TabItemInfo tabItemInfo);

    /**
     * Slider value 0..100 of an item; a tab without adjustable values reports 0.
     */
    public int getValueByItem(TabItemInfo mCurrentItem) {
        return 0;
    }

    public void onValueChanged(TabItemInfo tabItemInfo, int newValue) {
    }

    protected boolean needCheckResource(TabItemInfo item) {
        return false;
    }

    protected QueenMaterial.MaterialType[] getRemoteMaterialType() {
        return new QueenMaterial.MaterialType[]{};
    }

    /**
     * Keeps the items that can be used: those needing no check, and the checked ones when the tab
     * asks for no remote material.
     */
    protected List<TabItemInfo> wrapperItemList(List<TabItemInfo> items) {
        List<TabItemInfo> list = new ArrayList<>();
        for (TabItemInfo item : items) {
            if (!needCheckResource(item) || getRemoteMaterialType().length == 0) {
                list.add(item);
            }
        }
        return list;
    }
}
