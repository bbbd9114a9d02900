/*
 * Holds a menu group's title and its list of menu items; both are set once by the constructor and
 * only read afterwards.
 */
package cn.calsaza.uikit.ui.me.menu;

import java.util.List;

/**
 * 菜单分组
 */
public class MenuGroup {

    private String title;
    private List<MenuItem> items;

    public MenuGroup(String title, boolean showHeadLine, List<MenuItem> items) {
        this.title = title;
        this.items = items;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }
}
