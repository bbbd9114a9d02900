// Stand-in for Realm's query results (io.realm): a snapshot list of stored objects that can
// remove its objects from the in-memory store.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults() {
    }

    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        for (E e : this) {
            Realm.remove(e);
        }
        clear();
        return any;
    }
}
