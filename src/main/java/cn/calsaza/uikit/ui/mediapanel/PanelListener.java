/*
 * Callbacks a media panel raises for chosen paths, a gift click and clearing.
 */
package cn.calsaza.uikit.ui.mediapanel;

import cn.calsaza.uikit.ui.live.gift.imp.GiftInfo;

import java.util.List;

public interface PanelListener {
    void onSelectedPaths(List<String> paths);

    void onGiftClick(GiftInfo info);

    void onClear();
}
