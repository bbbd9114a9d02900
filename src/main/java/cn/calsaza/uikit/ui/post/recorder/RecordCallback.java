/*
 * Callback told when a recording starts, stops, pauses or resumes.
 */
package cn.calsaza.uikit.ui.post.recorder;

public interface RecordCallback {
    void onRecordStart();
    void onRecordStop();
    void onRecordPause();
    void onRecordResume();
}
