/*
 * Server reply model (Gson): GroupPublishNavInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

public class GroupPublishNavInfoResp {

    private String color;
    private String column;
    private boolean show;
    private String name;
    private List<String> navList;

    public String getColor() {
        return color;
    }

    public String getColumn() {
        return column;
    }

    public boolean isShow() {
        return show;
    }

    public String getName() {
        return name;
    }

    public List<String> getNavList() {
        return navList;
    }
}
