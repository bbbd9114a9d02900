/*
 * The web cookie string of the session (HNCookie in the schema); CookieRealmHelper stores it as
 * JSON in the preferences.
 */
package cn.calsaza.nativeui.realm;

import io.realm.RealmObject;

public class CookieRealm extends RealmObject {

    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
