/*
 * 切换列表样式：是否为瀑布流。
 */
package cn.calsaza.uikit.common.event;

/**
 * Immutable event carrying one flag: true asks for the staggered grid layout, false for the other
 * list style.
 */
public class EventOnChangeAssignStyle {

    private final boolean staggeredGridAssign;

    public EventOnChangeAssignStyle(boolean staggeredGridAssign) {
        this.staggeredGridAssign = staggeredGridAssign;
    }

    public boolean isStaggeredGridAssign() {
        return staggeredGridAssign;
    }
}
