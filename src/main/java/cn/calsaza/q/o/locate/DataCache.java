/*
 * 进程内的键值缓存，用于页面之间传递不便放入 Intent 的对象；应用启动时清空。
 */
package cn.calsaza.q.o.locate;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds objects in one shared map so pages can hand them on without an Intent; all access is
 * synchronized on the single instance.
 */
public final class DataCache {

    private static final DataCache INSTANCE = new DataCache();

    /**
     * A plain HashMap, kept safe across threads only because every method is synchronized.
     */
    private final Map<String, Object> data = new HashMap<>();

    private DataCache() {
    }

    public static DataCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        data.put(key, value);
    }

    /** 取出缓存的值；没有该键时返回 defaultValue。 */
    public synchronized Object get(String key, Object defaultValue) {
        // containsKey keeps a stored null apart from a missing key: after put("a", null), get("a",
        // x) returns null, not x.
        return data.containsKey(key) ? data.get(key) : defaultValue;
    }

    public synchronized void clear() {
        data.clear();
    }
}
