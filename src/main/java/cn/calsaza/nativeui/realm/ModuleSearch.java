/*
 * Realm model pairing a module name with a keyword and a URL. It has the same three string fields
 * as ModuleHistorySearch but is a separate class, and so a separate stored type. Public accessors
 * delegate to realmGet$ and realmSet$. On an unmanaged object these read and write the private
 * fields; on a managed RealmObjectProxy they are replaced by overrides bound to the database row.
 */
package cn.calsaza.nativeui.realm;

import io.realm.RealmObject;
import io.realm.cn_calsaza_nativeui_realm_ModuleSearchRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 保存不同模块的搜索关键字
 */
public class ModuleSearch extends RealmObject implements cn_calsaza_nativeui_realm_ModuleSearchRealmRealmProxyInterface {
    private String keyword;
    private String module;
    private String url;

    public ModuleSearch() {
        // The instanceof check limits realm$injectObjectContext to proxy instances; objects made
        // with new skip it.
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

    public ModuleSearch(String module, String keyword, String url) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Takes module first, then keyword, then url; the setters run in that order.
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
