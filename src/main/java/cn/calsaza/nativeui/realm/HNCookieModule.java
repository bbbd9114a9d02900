/*
 * Realm module of the session cookie, named in the Realm configuration.
 */
package cn.calsaza.nativeui.realm;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true)
public class HNCookieModule {
}
