/*
 * 发布页的图片、视频上传：读取本地文件交给 UploadClient 上传到站点，成功时交回文件的访问地址。
 */
package cn.calsaza.uikit.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.UploadClient;
import cn.calsaza.nativeui.server.resp.UploadResp;
import cn.calsaza.nativeui.util.FileUtils2;

public class OssUploader {

    /**
     * Reports one outcome per call. Failures carry no detail, because the ApiError is dropped.
     */
    public interface UploadCallback {
        void onSuccess(List<String> urls);

        void onFailure();
    }

    /**
     * One upload client per uploader, built from the context given to the constructor.
     */
    private final UploadClient client;

    public OssUploader(Context context) {
        client = new UploadClient(context);
    }

    /** 按顺序上传图片，全部成功时交回与 paths 同序的地址。 */
    public void uploadImages(List<String> paths, UploadCallback callback) {
        List<byte[]> images = new ArrayList<>();
        // Every file is read before anything is sent. The first unreadable path ends the call with
        // onFailure, and no upload starts.
        for (String path : paths) {
            // A null result is treated as an unreadable file.
            byte[] bytes = FileUtils2.readBytes(path);
            if (bytes == null) {
                callback.onFailure();
                return;
            }
            images.add(bytes);
        }
        client.uploadImages(images, new ResultCallback<List<UploadResp>, ApiError>() {
            @Override
            public void onSuccess(List<UploadResp> resps) {
                List<String> urls = new ArrayList<>();
                // Each response's getTurl is taken in the order the client lists the responses.
                for (UploadResp resp : resps) {
                    urls.add(resp.getTurl());
                }
                callback.onSuccess(urls);
            }

            @Override
            public void onFail(ApiError error) {
                callback.onFailure();
            }
        });
    }

    /** 上传视频，成功时交回只含其地址的列表。 */
    public void uploadVideo(String path, UploadCallback callback) {
        // Only the path is passed here, so the client reads the video file itself. The trailing
        // argument is passed as null.
        client.uploadSiteVideo(path, new ResultCallback<UploadResp, ApiError>() {
            @Override
            public void onSuccess(UploadResp resp) {
                List<String> urls = new ArrayList<>();
                urls.add(resp.getTurl());
                callback.onSuccess(urls);
            }

            @Override
            public void onFail(ApiError error) {
                // Any upload error is reported as a bare failure with no URLs.
                callback.onFailure();
            }
        }, null);
    }
}
