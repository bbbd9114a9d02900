/*
 * Alipay login parameters from the server (service=member&action=getAlipayAppLoginParams) or from
 * a page: the signed authInfo string that AuthTask.authV2 takes.
 */
package cn.calsaza.business.model;

// 支付宝登录参数
public class AliLoginInfoModel {

    private String authInfo;

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }
}
