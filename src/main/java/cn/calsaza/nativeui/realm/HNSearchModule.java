/*
 * Realm module of the search history, named in the Realm configuration.
 */
package cn.calsaza.nativeui.realm;

public class HNSearchModule {
}
