/*
 * Server reply model (Gson): MegagameSchoolModel.
 */
package cn.calsaza.nativeui.server.resp;

public class MegagameSchoolModel {

    private String list;

    public String getList() {
        return list;
    }
}
