// Stand-in for the accessor interface Realm's code generator makes for the model (io.realm).
package io.realm;

public interface cn_calsaza_nativeui_realm_SearchRealmRealmProxyInterface {
    String realmGet$keyword();

    void realmSet$keyword(String value);

    String realmGet$url();

    void realmSet$url(String value);
}
