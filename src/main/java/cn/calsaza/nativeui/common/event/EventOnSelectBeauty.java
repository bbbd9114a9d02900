/*
 * 选择了美颜等级。
 */
package cn.calsaza.nativeui.common.event;

public class EventOnSelectBeauty {

    /**
     * Level stored as given; this class sets no range on it.
     */
    private final int beauty;

    public EventOnSelectBeauty(int beauty) {
        this.beauty = beauty;
    }

    public int getBeauty() {
        return beauty;
    }
}
