/*
 * A page's privacy-number request (bridge "privacyCall"): the info id, its module and the page
 * template.
 */
package cn.calsaza.business.model;

// 隐私号拨打参数
public class PrivacyCallModel {

    private String aid;

    private String module;

    private String temp;

    public String getAid() {
        return aid;
    }

    public String getModule() {
        return module;
    }

    public String getTemp() {
        return temp;
    }
}
