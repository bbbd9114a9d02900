// Stand-in for Realm's model base class (io.realm): an object is "managed" while it is held in
// the in-memory store.
package io.realm;

public abstract class RealmObject {

    public final void deleteFromRealm() {
        Realm.remove(this);
    }

    public final boolean isManaged() {
        return Realm.contains(this);
    }

    public final boolean isValid() {
        return true;
    }
}
