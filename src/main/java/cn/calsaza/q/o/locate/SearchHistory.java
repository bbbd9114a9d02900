/*
 * Keeps search keyword history per module in Realm as ModuleSearch rows, most recent first. add
 * reads the current list through getKeywords, drops copies of the new keyword, deletes the
 * module's rows and rewrites them with the new keyword on top; clear deletes them. For the "info"
 * module getKeywords also prepends keywords from older ResoldHistorySearch records, so a later add
 * moves those into ModuleSearch rows, and add and clear delete the older records.
 */
package cn.calsaza.q.o.locate;

import android.text.TextUtils;

import cn.calsaza.nativeui.realm.ModuleSearch;
import cn.calsaza.nativeui.realm.RealmProvider;
import cn.calsaza.nativeui.realm.ResoldHistorySearch;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

    /**
     * 清除历史搜索
     */
    public static void clear(final String module) {
        // Deletes only rows whose module matches; other modules' histories stay.
        RealmProvider.getRealm().executeTransaction(realm -> {
            realm.where(ModuleSearch.class)
                    .equalTo("module", module)
                    .findAll()
                    .deleteAllFromRealm();
            if ("info".equals(module)) {
                realm.where(ResoldHistorySearch.class).findAll().deleteAllFromRealm();
            }
        });
    }

    /**
     * 获取历史搜索关键词
     */
    public static List<String> getKeywords(String module) {
        List<String> keywords = new ArrayList<>();
        // Legacy keywords are added first, so in the result they come before the module's own
        // keywords.
        if ("info".equals(module)) {
            // 查询旧数据
            keywords.addAll(loadLegacyKeywords());
        }

        // 查询模块的历史搜索
        RealmProvider.getRealm().beginTransaction();
        RealmResults<ModuleSearch> result = RealmProvider.getRealm().where(ModuleSearch.class)
                .equalTo("module", module)
                .findAll();
        // Null entries are skipped, so the list keeps query order and never holds null.
        for (int index = 0; index < result.size(); index++) {
            ModuleSearch resoldHistorySearch = result.get(index);
            if (null != resoldHistorySearch) {
                keywords.add(resoldHistorySearch.getKeyword());
            }
        }
        RealmProvider.getRealm().commitTransaction();
        return keywords;
    }


    /**
     * 查询旧数据
     */
    @Deprecated
    private static List<String> loadLegacyKeywords() {
        List<String> keywords = new ArrayList<>();
        // 查询信息的历史搜索
        RealmProvider.getRealm().beginTransaction();
        RealmResults<ResoldHistorySearch> result = RealmProvider.getRealm().where(ResoldHistorySearch.class).findAll();
        // Walks backwards so the last stored legacy keyword is returned first.
        for (int index = result.size() - 1; index >= 0; index--) {
            ResoldHistorySearch resoldHistorySearch = result.get(index);
            if (null != resoldHistorySearch) {
                keywords.add(resoldHistorySearch.getKeyword());
            }
        }
        RealmProvider.getRealm().commitTransaction();
        return keywords;
    }



    /**
     * 保存新的历史搜索
     */
    public static void add(String module, String keyword) {
        // Null or empty keywords are ignored and the history is left untouched.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        List<String> keywords = getKeywords(module);
        // Iterates from the end so a removal does not shift indices still to be checked, and every
        // copy is removed. For example, history [b, a, c] plus keyword a leaves [b, c].
        for (int index = keywords.size() - 1; index >= 0; index--) {
            if (keyword.equals(keywords.get(index))) {
                keywords.remove(index);
            }
        }

        // 删除该模块的旧记录
        clear(module);

        // 最近的添加到最前面
        RealmProvider.getRealm().executeTransaction(realm -> {
            // The new keyword is inserted before the older ones, so it comes first; continuing the
            // example, the rows become a, b, c.
            realm.insert(new ModuleSearch(module, keyword, ""));
            for (String oldKeyword : keywords) {
                realm.insert(new ModuleSearch(module, oldKeyword, ""));
            }
        });
    }

}
