/*
 * Runs the gesture tab of the menu: it rewrites plain icon names into PNG paths under icon/hand
 * and turns on double-click, and on a click it switches the shared QueenParam static records
 * between gesture recognition and AR writing. mLastClickItemId carries the previous click's id
 * from one click to the next, so repeating a writing item can request a one-time screen clear.
 */
package com.melranix.queen.menu.action;

import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamHolder;
import com.melranix.queen.param.QueenRuntime;

import java.io.File;
import java.util.List;

public class OnGestureAction extends IItemAction {

    private final String GESTURE_BASE_PATH = "icon" + File.separator + "hand" + File.separator;
    private final String PNG_SUFFIX = ".png";

    /**
     * Starts at 0, so the first click on a writing item never clears the screen.
     */
    private int mLastClickItemId = 0;

    @Override
    public List<TabItemInfo> getItemList(TabInfo tabInfo) {
        List<TabItemInfo> superItems = super.getItemList(tabInfo);

        for (TabItemInfo item : superItems) {
            // Names that start with "@" or already end in ".png" are left alone, so an item is not
            // prefixed twice; e.g. "ok" becomes "icon/hand/ok.png" with a "/" separator.
            if (!item.itemIconNormal.startsWith("@")
                    && !item.itemIconNormal.endsWith(PNG_SUFFIX)) {
                item.itemIconNormal = GESTURE_BASE_PATH + item.itemIconNormal + PNG_SUFFIX;
                item.itemIconSelected = GESTURE_BASE_PATH + item.itemIconSelected + PNG_SUFFIX;
                item.enableDoubleClick = true;
            }
        }
        return superItems;
    }

    private void cleanScreen(int itemId) {
        // a repeated click on the same item clears the screen once
        if (mLastClickItemId == itemId) {
            QueenRuntime.sArWritingCleanScreenOnce = true;
        }
    }

    private QueenParam.AlgorithmRecord getRecordParam() {
        // The returned param is unused; gestureRecord is read as a static field.
        QueenParamHolder.getQueenParam();
        return QueenParam.gestureRecord;
    }

    @Override
    public void onActionClick(TabItemInfo tabItemInfo) {
        final int actionId = tabItemInfo.itemId;
        // Ids 3 and 2 both disable gesture recognition and enable AR writing, and differ only in
        // writing mode (3 sets 2, 2 sets 1); id 1 enables gesture recognition only; any other id
        // disables both.
        if (actionId == 3) {
            getRecordParam().enable = false;
            QueenParamHolder.getQueenParam();
            QueenParam.sArWritingRecord.enable = true;
            QueenParamHolder.getQueenParam();
            QueenParam.sArWritingRecord.mode = 2;
            cleanScreen(tabItemInfo.itemId);
        } else if (actionId == 2) {
            getRecordParam().enable = false;
            QueenParamHolder.getQueenParam();
            QueenParam.sArWritingRecord.enable = true;
            QueenParamHolder.getQueenParam();
            QueenParam.sArWritingRecord.mode = 1;
            cleanScreen(tabItemInfo.itemId);
        } else if (actionId == 1) {
            getRecordParam().enable = true;
            QueenParamHolder.getQueenParam();
            QueenParam.sArWritingRecord.enable = false;
        } else {
            getRecordParam().enable = false;
            QueenParamHolder.getQueenParam();
            QueenParam.sArWritingRecord.enable = false;
        }
        // Stored only after the branch, so cleanScreen compares against the previous click;
        // clicking 3 then 3 clears once, on the second click.
        mLastClickItemId = tabItemInfo.itemId;
    }

    @Override
    public int getValueByItem(TabItemInfo mCurrentItem) {
        // This tab has no adjustable value, so it always reports 0.
        return 0;
    }

    @Override
    public void onValueChanged(TabItemInfo tabItemInfo, int newValue) {
    }

}
