/*
 * Stores the server URL of one uploaded photo on its PublishAlbum. The same object sits in the
 * adapter's list, so PublishAlbumActivity.buildMediaArray later reads this URL when building the
 * post.
 */
package cn.calsaza.uikit.ui.dynamic;

import android.widget.Toast;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.resp.UploadResp;
import cn.calsaza.uikit.model.PublishAlbum;

class UploadImageCallback implements ResultCallback<UploadResp, ApiError> {

    final PublishAlbumAdapter adapter;
    final PublishAlbum album;

    UploadImageCallback(PublishAlbumAdapter adapter, PublishAlbum album) {
        this.adapter = adapter;
        this.album = album;
    }

    @Override
    public void onFail(ApiError error) {
        // A failed upload is logged and shown; the album keeps no online URL, so the post is not
        // sent while that photo stays in the grid.
        Logger.i(adapter.TAG + ", uploadDynamicSingleImage failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
        Toast.makeText(adapter.context, "上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(UploadResp result) {
        // Writes the returned URL onto the shared album object, which is what the photo delete
        // path checks before asking the server to remove it.
        album.setOnlineUrl(result.getTurl());
    }
}
