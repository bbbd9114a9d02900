/*
 * The site currency from the app config ("currency", kept there as JSON text): code, name, rate,
 * short name and symbol. AppInfoUtils.saveCurrency copies it into the stored Currency.
 */
package cn.calsaza.business.model;

// 货币配置
public class AppCurrency {

    private String code;

    private String name;

    private String rate;

    private String shortName;

    private String symbolName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }
}
