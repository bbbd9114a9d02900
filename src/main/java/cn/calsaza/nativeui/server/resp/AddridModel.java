/*
 * Holds one entry of a server list as five plain String fields with getters and setters, and
 * implements Serializable so an instance can be written with Java serialization.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;

/**
 * Every field stays a String, including hot, id and lower, so callers parse them themselves when
 * they need numbers.
 */
public class AddridModel implements Serializable {
    private String hot;
    private String id;
    private String lower;
    private String pinyin;
    private String typename;

    public String getHot() {
        return this.hot;
    }

    public String getId() {
        return this.id;
    }

    public String getLower() {
        return this.lower;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public String getTypename() {
        return this.typename;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLower(String lower) {
        this.lower = lower;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
