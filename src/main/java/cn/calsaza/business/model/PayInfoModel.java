/*
 * Payment payload from a page or the pay server: orderInfo for Alipay, and the WeChat Pay request
 * fields (appid, partnerid, prepayid, noncestr, timestamp, sign).
 */
package cn.calsaza.business.model;

// 支付参数
public class PayInfoModel {

    /**
     * Order string handed to Alipay; the fields after it are the WeChat Pay request values, every
     * one held as a String, timeStamp included, so no number conversion happens in this model.
     */
    private String orderInfo;

    private String appId;

    private String partnerId;

    private String prepayId;

    private String nonceStr;

    /**
     * Timestamp of the WeChat Pay request, kept as text exactly as the setter or JSON parsing gave
     * it.
     */
    private String timeStamp;

    /**
     * Signature of the WeChat Pay request; the model only carries it and does no checking.
     */
    private String sign;

    /**
     * Each getter returns the field as set, which is null until a setter or JSON.parseObject fills
     * it.
     */
    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
