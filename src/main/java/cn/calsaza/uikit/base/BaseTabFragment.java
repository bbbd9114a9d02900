/*
 * Base of the tab fragments inside the module homes' pagers. It is a BaseFragment (page opening,
 * sign-in, network-return refresh) with the empty hooks these tabs override and call themselves:
 * loading, refreshing, applying the site's language texts, becoming visible and initial data.
 */
package cn.calsaza.uikit.base;

public abstract class BaseTabFragment extends BaseFragment {

    protected void loadData() {
    }

    protected void refresh() {
    }

    protected void initData() {
    }

    protected void onVisible() {
    }

    protected void applySiteConfig() {
    }

    protected void applyTextConfig() {
    }

    protected void applyTextSiteConfig() {
    }

    protected void bindSiteConfig() {
    }

    protected void updateLanguageText() {
    }

    /** Whether the tab waits to be shown before its first load; the tabs that call this load themselves. */
    private boolean lazyLoad = true;

    protected void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public void openUrl(String url) {
        openLoad(url);
    }

    public void toLogin() {
        goToSignIn();
    }
}
