/*
 * Callback for reporting playback state at a position, a reset, and a like change on an item by
 * index.
 */
package cn.calsaza.uikit.ui.friendcircle;

public interface ShortVideoStateCallback {

    void onStateChanged(boolean isPlaying, int position);

    void onReset();

    void onItemUpdated(int index, boolean isLike);
}
