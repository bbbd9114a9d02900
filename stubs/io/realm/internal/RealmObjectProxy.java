// Stand-in for Realm's generated-proxy marker (io.realm.internal). The in-memory store never
// makes proxies, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
