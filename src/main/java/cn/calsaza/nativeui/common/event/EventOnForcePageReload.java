/*
 * 要求页面重新加载；switchLang 表示是否因切换语言。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Immutable: the flag is fixed at construction, so each instance carries one reload reason.
 */
public class EventOnForcePageReload {

    private final boolean switchLang;

    public EventOnForcePageReload(boolean switchLang) {
        this.switchLang = switchLang;
    }

    public boolean isSwitchLang() {
        return switchLang;
    }
}
