/*
 * Runs the scene presets tab: a click replaces the shared QueenParam with the factory preset for
 * the item's id. The focused item is the first one whose preset has the same hashCode as the
 * current param.
 */
package com.melranix.queen.menu.action;

import com.aliyun.android.libqueen.QueenMaterial;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamFactory;
import com.melranix.queen.param.QueenParamHolder;

import java.util.List;

public class OnScenesAction extends IItemAction {


    @Override
    public void onActionClick(TabItemInfo tabItemInfo) {
        QueenParamHolder.setQueenParam(QueenParamFactory.Scenes.getScenes(tabItemInfo.itemId));
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        List<TabItemInfo> superItems = super.getItemList(tabInfo);
        return wrapperItemList(superItems);
    }

    @Override
    public int getFocusIndex(TabInfo curTab) {
        // Uses this class's own getItemList, so the index points into the wrapped list.
        List<TabItemInfo> superItems = getItemList(curTab);
        QueenParam queenParam = QueenParamHolder.getQueenParam();
        int focusIndex = 0;
        for (int i = 0; i < superItems.size(); i++) {
            TabItemInfo item = superItems.get(i);
            QueenParam param = QueenParamFactory.Scenes.getScenes(item.itemId);
            // Items with no preset are skipped; with no match, focus stays on index 0.
            if (param != null && param.hashCode() == queenParam.hashCode()) {
                focusIndex = i;
                break;
            }
        }
        return focusIndex;
    }

    @Override
    protected boolean needCheckResource(TabItemInfo item) {
        // Every item except id -1 gets a resource check, and so does a null item.
        return item == null || item.itemId != -1;
    }

    @Override
    protected QueenMaterial.MaterialType[] getRemoteMaterialType() {
        // The empty array asks for no remote material types.
        return new QueenMaterial.MaterialType[]{};
    }
}
