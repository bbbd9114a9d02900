/*
 * Operations a media panel exposes: showing, hiding, registering a PanelListener to receive its
 * events, and binding a GiftRepository as extra data.
 */
package cn.calsaza.uikit.ui.mediapanel;

import cn.calsaza.uikit.ui.live.gift.imp.GiftRepository;

public interface PanelController {

    /**
     * 展示
     */
    void show();

    /**
     * 隐藏
     */
    void hide();

    /**
     * 设置监听
     *
     * @param listener PanelListener
     */
    void setListener(PanelListener listener);

    /**
     * 设置其他数据
     *
     * @param value 数据
     */
    void bindData(GiftRepository value);

}
