/*
 * Server reply model (Gson): QuickPublishInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

public class QuickPublishInfoResp {

    private String title; // 标题
    private List<FuncResp> list; // 发布入口

    public String getTitle() {
        return title;
    }

    public List<FuncResp> getList() {
        return list;
    }
}
