/*
 * One block of home template C: its view type and the function entry it belongs to
 * (null when the server has none).
 */
package cn.calsaza.uikit.model;

import cn.calsaza.nativeui.server.resp.FuncResp;

// 模板三模块
public class HomeCModuleInfo {

    private int viewType;

    private FuncResp funcResp;

    public HomeCModuleInfo(int viewType, FuncResp funcResp) {
        this.viewType = viewType;
        this.funcResp = funcResp;
    }

    public int getViewType() {
        return viewType;
    }

    public FuncResp getFuncResp() {
        return funcResp;
    }
}
