/*
 * 页面是否允许左右滑动切换。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Immutable carrier of a single flag set at construction and read through isPageCanSlide.
 */
public class EventOnIsPageCanSlide {

    private final boolean pageCanSlide;

    public EventOnIsPageCanSlide(boolean pageCanSlide) {
        this.pageCanSlide = pageCanSlide;
    }

    public boolean isPageCanSlide() {
        return pageCanSlide;
    }
}
