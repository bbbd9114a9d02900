// Stand-in for Realm's string-keyed access (io.realm): schema records and deletes by class name
// on the in-memory store.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }

    public void delete(String className) {
        synchronized (Realm.STORE) {
            Realm.table(className).clear();
        }
    }
}
