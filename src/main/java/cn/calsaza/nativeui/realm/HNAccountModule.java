/*
 * Realm module of the signed-in user and message counts, named in the Realm configuration.
 */
package cn.calsaza.nativeui.realm;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true)
public class HNAccountModule {
}
