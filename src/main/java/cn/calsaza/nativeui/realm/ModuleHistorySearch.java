/*
 * Realm-persisted row tying a keyword and a URL to a module, all three plain strings. Getters and
 * setters never touch the fields directly but route through the realmGet$ and realmSet$ methods.
 * That way one call path serves two cases. On an unmanaged instance made with new, those methods
 * just read and write the fields. On a managed RealmObjectProxy, the overrides read and write the
 * stored row.
 */
package cn.calsaza.nativeui.realm;

import io.realm.RealmObject;
import io.realm.cn_calsaza_nativeui_realm_ModuleHistorySearchRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 保存不同模块的搜索记录
 */
public class ModuleHistorySearch extends RealmObject implements cn_calsaza_nativeui_realm_ModuleHistorySearchRealmRealmProxyInterface {
    private String keyword;
    private String module;
    private String url;

    public ModuleHistorySearch() {
        // Only a RealmObjectProxy calls realm$injectObjectContext; an instance built with new
        // skips it and stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getKeyword() {
        return realmGet$keyword();
    }

    public String getModule() {
        return realmGet$module();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setKeyword(String keyword) {
        realmSet$keyword(keyword);
    }

    public void setModule(String module) {
        realmSet$module(module);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public ModuleHistorySearch(String module, String keyword, String url) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Argument order is module, keyword, url, all String, so swapped arguments still compile.
        realmSet$module(module);
        realmSet$keyword(keyword);
        realmSet$url(url);
    }

    @Override
    public String realmGet$keyword() {
        return keyword;
    }

    @Override
    public String realmGet$module() {
        return module;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$keyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void realmSet$module(String module) {
        this.module = module;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
