/*
 * The site's currency (ConfigCurrencyRealm in the schema): AppInfoUtils saves it from the app
 * config as JSON and screens read its symbol and short name for prices.
 */
package cn.calsaza.nativeui.realm;

import io.realm.RealmObject;

public class Currency extends RealmObject {

    private String name;
    private String shortName;
    private String symbol;
    private String code;
    private String rate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
