/*
 * Realm module of the signed-in user and message counts, named in the Realm configuration.
 */
package cn.calsaza.nativeui.realm;

public class HNAccountModule {
}
