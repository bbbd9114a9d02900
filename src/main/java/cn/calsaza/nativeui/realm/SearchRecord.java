/*
 * Realm model storing one search keyword with its URL, shaped like ResoldHistorySearch but its own
 * stored type. Public getters and setters delegate to realmGet$ and realmSet$. These use the
 * private fields on an unmanaged instance and are overridden to use the row on a managed
 * RealmObjectProxy.
 */
package cn.calsaza.nativeui.realm;

import io.realm.RealmObject;
import io.realm.cn_calsaza_nativeui_realm_SearchRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 保存搜索关键字
 */
public class SearchRecord extends RealmObject implements cn_calsaza_nativeui_realm_SearchRealmRealmProxyInterface {
    private String keyword;
    private String url;

    public SearchRecord() {
        // Proxy instances get realm$injectObjectContext here; objects made with new skip it.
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

    public SearchRecord(String keyword,String url) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Both values pass through the setters, keyword first, then url.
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
