/*
 * Hands out one shared Realm, reopening the default instance whenever the cached one is missing or
 * closed.
 */
package cn.calsaza.nativeui.realm;

import io.realm.Realm;

public class RealmProvider {

    private static Realm realm;

    public static Realm getRealm() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }
}
