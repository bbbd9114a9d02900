/*
 * A store offer of the local-deals list: id, original and special price, title and type
 * (0 = money off, 1 = discount). The money off is original minus special price; the discount is
 * special / original in tenths (8.5 means 85%).
 */
package cn.calsaza.uikit.model;

import android.text.TextUtils;

import java.math.BigDecimal;

// 商家优惠
public class MallYouhuiDiscountInfo {

    private String id;

    private String originalPrice;

    private String specialPrice;

    private String title;

    private int type;

    public MallYouhuiDiscountInfo(String id, String originalPrice, String specialPrice, String title) {
        this.id = id;
        this.originalPrice = originalPrice;
        this.specialPrice = specialPrice;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isExist() {
        return !TextUtils.isEmpty(id);
    }

    public String getYouhuiValue() {
        return toDecimal(originalPrice).subtract(toDecimal(specialPrice)).stripTrailingZeros().toPlainString();
    }

    public double getDiscountValue() {
        BigDecimal original = toDecimal(originalPrice);
        if (original.signum() == 0) {
            return 0;
        }
        return toDecimal(specialPrice).multiply(BigDecimal.TEN).divide(original, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public String getFormatDiscountValue() {
        return BigDecimal.valueOf(getDiscountValue()).stripTrailingZeros().toPlainString();
    }

    private static BigDecimal toDecimal(String value) {
        try {
            return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
