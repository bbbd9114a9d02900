/*
 * One cached home function entry (HomeFunc in the schema): name, icon address and link.
 */
package cn.calsaza.nativeui.realm;

import io.realm.RealmObject;

public class FuncRealm extends RealmObject {

    private String funcName;
    private String funcIconUrl;
    private String funcUrl;

    public FuncRealm() {
    }

    public FuncRealm(String funcName, String funcIconUrl, String funcUrl) {
        this.funcName = funcName;
        this.funcIconUrl = funcIconUrl;
        this.funcUrl = funcUrl;
    }

    public String getFuncName() {
        return funcName;
    }

    public String getFuncIconUrl() {
        return funcIconUrl;
    }

    public String getFuncUrl() {
        return funcUrl;
    }
}
