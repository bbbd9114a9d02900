/*
 * Server reply model (Gson): FlashSaleTimeResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Two long times filled by Gson, 0 when absent.
 */
public class FlashSaleTimeResp {

    private long currentTime;
    private long nextFlashTime;

    public long getCurrentTime() {
        return currentTime;
    }

    public long getNextFlashTime() {
        return nextFlashTime;
    }

    /**
     * The only setter; nextFlashTime has none, so it keeps its parsed value.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
