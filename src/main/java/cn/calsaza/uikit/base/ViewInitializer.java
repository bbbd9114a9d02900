/*
 * Two setup hooks that BaseView and BaseScrollView call from their constructors, initView first.
 */
package cn.calsaza.uikit.base;

/**
 * view初始化
 */
public interface ViewInitializer {

    void initView();

    default void initData() {
    }

}
