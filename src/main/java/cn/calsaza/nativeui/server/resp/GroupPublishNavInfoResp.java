/*
 * Server reply model (Gson): GroupPublishNavInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Navigation group filled by Gson, including a nested list of FuncResp items that Gson builds by
 * the same field-name matching.
 */
public class GroupPublishNavInfoResp {

    private String color;
    private String column;
    private boolean show;
    private String name;
    private List<FuncResp> navList;

    public String getColor() {
        return color;
    }

    public String getColumn() {
        return column;
    }

    /**
     * False both for an explicit false and for a missing key.
     */
    public boolean isShow() {
        return show;
    }

    public String getName() {
        return name;
    }

    public List<FuncResp> getNavList() {
        return navList;
    }
}
