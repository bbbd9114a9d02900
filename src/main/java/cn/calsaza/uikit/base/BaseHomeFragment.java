/*
 * Requires home fragments to implement data loading, view binding and listener registration.
 */
package cn.calsaza.uikit.base;

public abstract class BaseHomeFragment extends BaseFragment {

    public abstract void loadHomeData();

    public abstract void bindHomeViews();

    public abstract void registerHomeListeners();
}
