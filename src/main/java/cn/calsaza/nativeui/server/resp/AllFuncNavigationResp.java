/*
 * The whole siteModule reply, read by the converter: state and the module list in info.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllFuncNavigationResp {

    private int state;
    @SerializedName("info")
    private List<FuncResp> funcRespList;

    public int getState() {
        return state;
    }

    public List<FuncResp> getFuncRespList() {
        return funcRespList;
    }
}
