/*
 * Contract for bottom navigation cells that bind server data and switch between selected and
 * unselected looks.
 */
package cn.calsaza.uikit.ui.widget.bar;

import cn.calsaza.nativeui.server.resp.BottomNavigationResp;

public interface BottomNavItem {

    void showUnselected();

    void showSelected();

    void bind(BottomNavigationResp item);
}
