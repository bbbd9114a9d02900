/*
 * 录音完成：时长（秒）与文件路径。
 */
package cn.calsaza.nativeui.common.event;

public class EventOnRecordFinish {

    /**
     * Duration in whole seconds as an int; nothing here keeps it non-negative.
     */
    private final int recordTime;
    /**
     * Path handed over unchanged; the file is never opened here.
     */
    private final String recordPath;

    public EventOnRecordFinish(int recordTime, String recordPath) {
        this.recordTime = recordTime;
        this.recordPath = recordPath;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public String getRecordPath() {
        return recordPath;
    }
}
