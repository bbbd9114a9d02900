/*
 * Realm module of the session cookie, named in the Realm configuration.
 */
package cn.calsaza.nativeui.realm;

public class HNCookieModule {
}
