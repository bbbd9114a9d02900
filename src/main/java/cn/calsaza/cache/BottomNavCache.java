/*
 * Caches bottom navigation data in Realm, keyed by a reference code. save serializes each
 * BottomNavigationResp to a JSON string and stores the list with the current time. loadCached
 * hands the stored entry back only while it is at most one day old, so each save restarts that
 * window for its code.
 */
package cn.calsaza.cache;

import cn.calsaza.nativeui.callback.ValueCallback2;
import cn.calsaza.nativeui.realm.BottomNavCacheEntry;
import cn.calsaza.nativeui.realm.RealmProvider;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

public class BottomNavCache {

    /**
     * 获取缓存数据
     */
    public static void loadCached(final String refName, final ValueCallback2<BottomNavCacheEntry> callback2) {
        // Without a callback there is nowhere to deliver the result, so the query is skipped
        // entirely.
        if (callback2 == null) {
            return;
        }

        Realm realm = RealmProvider.getRealm();

        // executeTransaction is synchronous, so the callback has been called exactly once, with
        // the entry or with null, by the time loadCached returns.
        realm.executeTransaction(realmNew -> {
            BottomNavCacheEntry bottomNavCacheEntry = realmNew.where(BottomNavCacheEntry.class).equalTo("code", refName).findFirst();
            if (bottomNavCacheEntry != null) {
                long now = System.currentTimeMillis();
                // 缓存有效期为一天
                if (now - bottomNavCacheEntry.getTimeMillis() <= 1000 * 60 * 60 * 24) {
                    callback2.onResult(bottomNavCacheEntry);
                    return;
                }
            }

            callback2.onResult(null);
        });
    }

    /**
     * 保存数据到缓存中
     */
    public static void save(final String refName, final List<BottomNavigationResp> bottomNavigationRespList) {
        // The write runs as an async transaction, and insertOrUpdate replaces a stored object with
        // the same primary key instead of failing on it.
        RealmProvider.getRealm().executeTransactionAsync(realmNew -> {
            BottomNavCacheEntry h5NavCacheEntry = new BottomNavCacheEntry();
            h5NavCacheEntry.setTimeMillis(System.currentTimeMillis());
            h5NavCacheEntry.setCode(refName);
            RealmList<String> bottomNavigationInfos = new RealmList<>();
            for (BottomNavigationResp h5NavResp : bottomNavigationRespList) {
                // Each item becomes one JSON string, in list order, because the cached entry holds
                // a list of strings rather than response objects.
                bottomNavigationInfos.add(new Gson().toJson(h5NavResp));
            }
            h5NavCacheEntry.setBottomNavigationInfos(bottomNavigationInfos);
            realmNew.insertOrUpdate(h5NavCacheEntry);
        });
    }
}
