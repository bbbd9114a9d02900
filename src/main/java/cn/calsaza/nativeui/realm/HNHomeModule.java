/*
 * Realm module of the home caches (banners, functions, footer navigation, currency), named in the Realm configuration.
 */
package cn.calsaza.nativeui.realm;

public class HNHomeModule {
}
