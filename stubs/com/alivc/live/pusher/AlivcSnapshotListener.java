// Stand-in for the Aliyun live pusher: receives a snapshot of the preview.
package com.alivc.live.pusher;

import android.graphics.Bitmap;

public interface AlivcSnapshotListener {
    void onSnapshot(Bitmap bitmap);
}
