/*
 * Realm model holding a keyword and a URL, with no module field, unlike ModuleHistorySearch.
 * Accessors go through realmGet$ and realmSet$, so the same code works for an unmanaged object,
 * where they use the fields, and for a managed RealmObjectProxy, whose overrides use the stored
 * row.
 */
package cn.calsaza.nativeui.realm;

import io.realm.RealmObject;
import io.realm.cn_calsaza_nativeui_realm_ResoldHistorySearchRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 保存二手交易的搜索关键字
 */
public class ResoldHistorySearch extends RealmObject implements cn_calsaza_nativeui_realm_ResoldHistorySearchRealmRealmProxyInterface {
    private String keyword;
    private String url;

    public ResoldHistorySearch() {
        // realm$injectObjectContext runs only when this object is a RealmObjectProxy, never for
        // one built with new.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getKeyword() {
        return realmGet$keyword();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setKeyword(String keyword) {
        realmSet$keyword(keyword);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public ResoldHistorySearch(String keyword, String url) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // keyword comes before url in the parameter list, and both go through the setters.
        realmSet$keyword(keyword);
        realmSet$url(url);
    }

    @Override
    public String realmGet$keyword() {
        return keyword;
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
    public void realmSet$url(String url) {
        this.url = url;
    }
}
