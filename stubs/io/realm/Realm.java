// Stand-in for the Realm database (io.realm): an in-memory store that keeps the objects of each
// model class in a list for the life of the process. Only the members the app calls are here.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances all share STORE, which is keyed by simple class name, and hold the caller's own
 * objects, not managed copies. Changes made to an object after it is stored therefore show in
 * later queries without any transaction.
 */
public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Objects kept per model class, shared by every instance. */
    static final Map<String, List<Object>> STORE = new HashMap<>();

    private static RealmConfiguration defaultConfiguration;

    private boolean closed;

    public static void init(Context context) {
    }

    public static Object getDefaultModule() {
        return new Object();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    static List<Object> table(String name) {
        synchronized (STORE) {
            List<Object> list = STORE.get(name);
            if (list == null) {
                list = new ArrayList<>();
                STORE.put(name, list);
            }
            return list;
        }
    }

    static List<Object> table(Class<?> clazz) {
        return table(clazz.getSimpleName());
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void delete(Class<?> clazz) {
        synchronized (STORE) {
            table(clazz).clear();
        }
    }

    /**
     * Only an identical object counts as already stored; a different object with an equal primary
     * key is added beside it, where Realm throws on a duplicate key.
     */
    public <E> E copyToRealm(E object) {
        synchronized (STORE) {
            List<Object> list = table(object.getClass());
            for (Object o : list) {
                if (o == object) {
                    return object;
                }
            }
            list.add(object);
        }
        return object;
    }

    /** The stored objects are plain ones, so the object itself serves as its unmanaged copy. */
    public <E> E copyFromRealm(E realmObject) {
        return realmObject;
    }

    public void insert(Object object) {
        copyToRealm(object);
    }

    /**
     * Replaces the stored object with the same primary key (or the same object), else adds it.
     */
    public void insertOrUpdate(Object object) {
        synchronized (STORE) {
            List<Object> list = table(object.getClass());
            Field key = primaryKey(object.getClass());
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                if (o == object || (key != null && equal(read(key, o), read(key, object)))) {
                    list.set(i, object);
                    return;
                }
            }
            list.add(object);
        }
    }

    /**
     * Begin and commit do nothing, so writes outside a transaction go through, whereas Realm
     * throws on them.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public void executeTransactionAsync(Transaction transaction) {
        // Runs on the calling thread and finishes before returning, unlike Realm, which runs it on
        // a background thread.
        transaction.execute(this);
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    static void remove(Object object) {
        synchronized (STORE) {
            List<Object> list = table(object.getClass());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == object) {
                    list.remove(i);
                    return;
                }
            }
        }
    }
}
