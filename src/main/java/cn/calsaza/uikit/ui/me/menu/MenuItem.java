/*
 * One entry of the member-centre menu: icon resource, title, type and the page it opens (empty
 * when it opens none). Set once by the constructor and only read afterwards.
 */
package cn.calsaza.uikit.ui.me.menu;

/**
 * 菜单项
 */
public class MenuItem {

    private final int icon;
    private final String title;
    private final int type;
    private final String url;

    public MenuItem(int icon, String title, int type, String url) {
        this.icon = icon;
        this.title = title;
        this.type = type;
        this.url = url;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
