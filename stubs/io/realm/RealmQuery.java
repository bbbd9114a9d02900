// Stand-in for Realm's query (io.realm): filters the in-memory list of one model class by field
// equality, read by reflection from the model's field of that name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A field name the model lacks makes every object fail to match, where Realm rejects the query
 * with an exception. findAll copies the matches into a list that later writes do not update.
 */
public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String fieldName, Object value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value);
    }

    private boolean matches(Object o) {
        for (int i = 0; i < fields.size(); i++) {
            Field f = Realm.field(clazz, fields.get(i));
            if (f == null || !Realm.equal(Realm.read(f, o), values.get(i))) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        synchronized (Realm.STORE) {
            for (Object o : Realm.table(clazz)) {
                if (matches(o)) {
                    results.add((E) o);
                }
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
