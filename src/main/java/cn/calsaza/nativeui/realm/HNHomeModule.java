/*
 * Realm module of the home caches (banners, functions, footer navigation, currency), named in the Realm configuration.
 */
package cn.calsaza.nativeui.realm;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true)
public class HNHomeModule {
}
