/*
 * Carries the parameters of one payment order: amount, subject, order number, order URL, a
 * deadline in Unix seconds and the payment service. These are filled from JSON through Gson's
 * SerializedName keys, or through the setters and the eight-argument constructor. The deadline
 * string feeds the millisecond value, the timeout test and the two countdown methods, and each of
 * these reads the clock when it is called. Instances pass between Android components as a
 * Parcelable; writeToParcel and the Parcel constructor handle the same fields in the same order.
 */
package cn.calsaza.business.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 支付模型
 */
public class PayParams implements Parcelable {

    @SerializedName("bank")
    private String bank;
    @SerializedName("order_amount")
    private String payAmount; // 支付金额
    @SerializedName("subject")
    private String title; // 支付中文描述
    @SerializedName("ordernum")
    private String orderNum; // 支付的订单号
    @SerializedName("orderurl")
    private String url; // 订单地址
    @SerializedName("timeout")
    private String deadlineTimeStamp; // 过期时间 （时间戳 单位：秒）
    @SerializedName("service")
    private String service; // 支付类型

    private String page;
    private String module;

    private boolean isReward = false; //是否是打赏
    private boolean isForGetPhone = false; //是否是获取电话
    private String fromType;// 来源
    private String infoId;
    private String orderType; // 订单类型

    public String getBank() {
        return bank;
    }

    public String getDeadlineTimeStamp() {
        return deadlineTimeStamp;
    }

    /**
     * Converts the seconds string to milliseconds, e.g. "120" becomes 120000. A null or empty
     * string yields 0, and a non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    public long getDeadlineTimeStampMillisValue() {
        return TextUtils.isEmpty(deadlineTimeStamp) ? 0 : Long.parseLong(deadlineTimeStamp) * 1000;
    }

    public String getFromType() {
        return fromType;
    }

    public String getInfoId() {
        return infoId;
    }

    //本支付剩余放弃支付时间
    public int getLeftGiveUpPayTime() {
        long deadNum = TextUtils.isEmpty(deadlineTimeStamp) ? 0 : Long.parseLong(deadlineTimeStamp) * 1000;
        long left = deadNum - System.currentTimeMillis();
        // Divides the remaining time into whole minutes left in all. For example, 125,000 ms
        // left gives 2, and 01:24:44 left gives 84. With no deadline, deadNum is 0 and the
        // result is negative.
        return (int)(left/1000/60);
        }

    //本支付剩余支付时间
    public String getLeftTime() {
        long deadNum = TextUtils.isEmpty(deadlineTimeStamp) ? 0 : Long.parseLong(deadlineTimeStamp) * 1000;
        long left = deadNum - System.currentTimeMillis();
        // Formats the remaining milliseconds through getFormatCountDown; e.g. 3,725,000 ms left
        // produces "01:02:05".
        return getFormatCountDown(left, "HH:mm:ss");
    }

    public String getModule() {
        return module;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderType() {
        // Returns "" instead of null, so callers can compare or concatenate the value without a
        // null check.
        return TextUtils.isEmpty(orderType) ? "" : orderType;
    }

    public String getPage() {
        return page;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getService() {
        return service;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForGetPhone() {
        return isForGetPhone;
    }

    public boolean isReward() {
        return isReward;
    }

    public boolean isTimeOut() {
        long timeout = getDeadlineTimeStampMillisValue();
        // A zero value means no deadline was set, so such orders never count as timed out.
        // Otherwise the order expires once the clock reaches the deadline.
        return timeout > 0 && System.currentTimeMillis() >= timeout;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setDeadlineTimeStamp(String deadlineTimeStamp) {
        this.deadlineTimeStamp = deadlineTimeStamp;
    }

    public void setForGetPhone(boolean forGetPhone) {
        isForGetPhone = forGetPhone;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setReward(boolean reward) {
        isReward = reward;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twelve strings and then the two flags as bytes (1 for true). The Parcel constructor
        // reads them back by position, so any change here must be made there in the same order.
        dest.writeString(this.bank);
        dest.writeString(this.payAmount);
        dest.writeString(this.title);
        dest.writeString(this.orderNum);
        dest.writeString(this.url);
        dest.writeString(this.deadlineTimeStamp);
        dest.writeString(this.service);
        dest.writeString(this.fromType);
        dest.writeString(this.orderType);
        dest.writeString(this.page);
        dest.writeString(this.module);
        dest.writeString(this.infoId);
        dest.writeByte((byte) (this.isReward ? 1 : 0));
        dest.writeByte((byte) (this.isForGetPhone ? 1 : 0));
    }

    public PayParams() {
    }

    public PayParams(String payAmount,
                     String title,
                     String orderNum,
                     String url,
                     String deadlineTimeStamp,
                     String service,
                     boolean isReward,
                     String fromType) {
        this.payAmount = payAmount;
        this.title = title;
        this.orderNum = orderNum;
        this.url = url;
        this.deadlineTimeStamp = deadlineTimeStamp;
        this.service = service;
        this.isReward = isReward;
        this.fromType = fromType;
    }

    protected PayParams(Parcel in) {
        this.bank = in.readString();
        this.payAmount = in.readString();
        this.title = in.readString();
        this.orderNum = in.readString();
        this.url = in.readString();
        this.deadlineTimeStamp = in.readString();
        this.service = in.readString();
        this.fromType = in.readString();
        this.orderType = in.readString();
        this.page = in.readString();
        this.module = in.readString();
        this.infoId = in.readString();
        // Any non-zero byte restores true, matching the 1/0 bytes written by writeToParcel.
        this.isReward = in.readByte() != 0;
        this.isForGetPhone = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild a PayParams from a Parcel by delegating to the protected Parcel
     * constructor.
     */
    public static final Creator<PayParams> CREATOR = new Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel source) {
            return new PayParams(source);
        }

        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }
    };

    /**
     * 获取格式化之后的倒计时字符串
     *
     * @param count  倒计时的时间 单位ms
     * @param format HH:mm:ss 类型的字符串
     * @return 格式化处理之后的 00:00:00 类型的字符串
     */
    private String getFormatCountDown(long count, String format) {
        // Drops the milliseconds first, then splits the whole seconds. Hours do not wrap at 24, so
        // 90,000 s gives "25:00:00".
        count /= 1000;
        int hour = (int) (count / 3600);
        int minute = (int) ((count / 60) % 60);
        int second = (int) (count % 60);
        String hourStr = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        String minuteStr = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
        String secondStr = second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);
        // Each placeholder is replaced literally, so the format may use any subset of HH, mm and
        // ss. Values of 10 or more are inserted without padding.
        return format.replace("HH", hourStr).replace("mm", minuteStr).replace("ss", secondStr);
    }
}
