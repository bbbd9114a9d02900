/*
 * Server reply model (Gson): MallModuleConfigResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Holds a module's URL, a flags string and a list of tags, each null if its key is missing.
 */
public class MallModuleConfigResp {

    private String moduleUrl;
    /**
     * openedHuodongFlags is kept as a single raw string. Any splitting or parsing happens outside
     * this class.
     */
    private String openedHuodongFlags;
    private List<String> environmentTagList;

    public String getModuleUrl() {
        return moduleUrl;
    }

    public String getOpenedHuodongFlags() {
        return openedHuodongFlags;
    }

    public List<String> getEnvironmentTagList() {
        return environmentTagList;
    }
}
