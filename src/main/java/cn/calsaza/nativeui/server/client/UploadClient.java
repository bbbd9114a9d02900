/*
 * Sends media bytes or files to the server through three uploader objects, choosing for each call
 * a target key such as "siteConfig", "circle", "dating", "shop" or "tieba", plus a subfolder or a
 * generated file name. Image and audio methods pass the caller's bytes straight through. Video
 * methods take a file path and check its length first: larger files go to a chunked upload by
 * path, and smaller ones are read fully into memory and sent in one request. Success and failure
 * both come back through the supplied ResultCallback, with ApiError as the error type.
 */
package cn.calsaza.nativeui.server.client;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.server.BaseApiClient;
import cn.calsaza.nativeui.server.api.MediaUploadApi;
import cn.calsaza.nativeui.server.progress.ProgressListener;
import cn.calsaza.nativeui.server.resp.UploadResp;
import cn.calsaza.nativeui.util.FileUtils2;

import java.io.File;
import java.util.List;

import javax.annotation.Nonnull;

public class UploadClient extends BaseApiClient {
    /**
     * Each uploader is built once in the constructor from the caller's Context, then reused by
     * every upload method of its media type and never reassigned.
     */
    private ImageUploadClient imageUploader;
    private ChunkedUploadClient videoUploader;
    private AudioUploader audioUploader;

    public UploadClient(@Nonnull Context context) {
        MediaUploadApi api = obtainRetrofit(context).create(MediaUploadApi.class);
        imageUploader = new ImageUploadClient(context);
        videoUploader = new ChunkedUploadClient(context);
        audioUploader = new AudioUploader(context);
    }

    /**
     * 上传图集
     *
     * @param imageBytes 图片数据
     * @param callback   返回数据
     */
    public void uploadImages(@NonNull List<byte[]> imageBytes, @NonNull ResultCallback<List<UploadResp>, ApiError> callback) {
        // This is the batch form, so the callback receives a List of UploadResp rather than a
        // single response, under key "circle" with "atlas".
        imageUploader.uploadImages("circle", "atlas", imageBytes, callback);
    }

    /**
     * 上传音频
     *
     * @param audioBytes 音频数据
     * @param callback   返回数据
     */
    public void uploadSiteAudio(@NonNull byte[] audioBytes, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        // The name is built here as "audio_" plus the current epoch milliseconds plus ".mp3"; the
        // extension is fixed and is not derived from audioBytes.
        String fileName = "audio_" + System.currentTimeMillis() + ".mp3";
        audioUploader.uploadFile("siteConfig", fileName, audioBytes, callback);
    }

    public void uploadSiteImage(@NonNull byte[] imageBytes, @NonNull ResultCallback<UploadResp, ApiError> callback, ProgressListener listener) {
        // This is the only image upload that forwards a ProgressListener; listener carries no
        // @NonNull annotation, unlike the other parameters.
        imageUploader.uploadImageWithProgress("siteConfig", "im", imageBytes, callback, listener);
    }

    public void uploadSiteVideo(@NonNull String path, @NonNull ResultCallback<UploadResp, ApiError> callback, ProgressListener listener) {
        // File.length() returns 0 for a path that does not exist, so a missing file falls into the
        // in-memory branch, where a null result from readBytes reports failure with code -1
        // instead of throwing.
        File file = new File(path);
        long size = file.length();
        String fileName = "video_" + System.currentTimeMillis() + ".mp4";
        // The test is strict: a file of exactly 2097152 bytes is read whole, while one of 2097153
        // bytes goes to the chunked path, which takes the path itself and never loads the file
        // here.
        if (size > 2097152L) {// 2097152B=2MB
            videoUploader.uploadFileInChunks("siteConfig", fileName, path, callback, listener);
        } else {
            // This read runs synchronously on the calling thread before any upload starts, holding
            // up to 2097152 bytes in memory.
            byte[] videoBytes = FileUtils2.readBytes(path);
            if (videoBytes == null) {
                // The failure is delivered through the callback on the caller's thread, before
                // this method returns, and nothing is uploaded.
                callback.onFail(new ApiException(-1, "path is not exist"));
                return;
            }
            videoUploader.uploadFile("siteConfig", fileName, videoBytes, callback, listener);
        }
    }

    /**
     * 社区上传单张图片
     */
    public void uploadCircleImage(@NonNull byte[] imageBytes, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        imageUploader.uploadImage("circle", "atlas", imageBytes, callback);
    }

    public void uploadCircleVideo(@NonNull String videoPath, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        File file = new File(videoPath);
        long size = file.length();
        String fileName = "video_" + System.currentTimeMillis() + ".mp4";
        if (size > 2097152L) {// 2097152B=2MB
            // This follows the same size split as uploadSiteVideo, but with key "circle" and a
            // null progress listener on both branches.
            videoUploader.uploadFileInChunks("circle", fileName, videoPath, callback, null);
        } else {
            byte[] videoBytes = FileUtils2.readBytes(videoPath);
            if (videoBytes == null) {
                callback.onFail(new ApiException(-1, "path is not exist"));
                return;
            }
            videoUploader.uploadFile("circle", fileName, videoBytes, callback, null);
        }
    }

    public void uploadDatingAuthVideo(int mid, @NonNull String videoPath, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        File file = new File(videoPath);
        long size = file.length();
        // Unlike the other video methods, the name is keyed by mid rather than the time, so
        // repeated uploads for one mid carry the same file name.
        String fileName = "datingAuthVideo_" + mid + ".mp4";
        if (size > 2097152L) {// 大于2MB
            videoUploader.uploadFileInChunks("dating", fileName, videoPath, callback, null);
        } else {
            byte[] videoBytes = FileUtils2.readBytes(videoPath);
            if (videoBytes == null) {
                callback.onFail(new ApiException(-1, "path is not exist"));
                return;
            }
            videoUploader.uploadFile("dating", fileName, videoBytes, callback, null);
        }
    }

    public void uploadDatingAuthAudio(int mid, @NonNull byte[] audioData, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        // The name is keyed by mid with an .mp3 extension, and the key passed to the audio
        // uploader is "dating".
        String fileName = "datingAuthVideo_" + mid + ".mp3";
        audioUploader.uploadFile("dating", fileName, audioData, callback);
    }

    public void uploadDatingImage(@NonNull byte[] imageBytes, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        imageUploader.uploadImage("dating", "atlas", imageBytes, callback);
    }

    public void uploadDatingVideo(@NonNull String videoPath, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        File file = new File(videoPath);
        long size = file.length();
        String fileName = "video_" + System.currentTimeMillis() + ".mp4";
        // This uses the same 2097152-byte split and null listener as uploadCircleVideo, with key
        // "dating" on both branches.
        if (size > 2097152L) {// 2097152B=2MB
            videoUploader.uploadFileInChunks("dating", fileName, videoPath, callback, null);
        } else {
            byte[] videoBytes = FileUtils2.readBytes(videoPath);
            if (videoBytes == null) {
                callback.onFail(new ApiException(-1, "path is not exist"));
                return;
            }
            videoUploader.uploadFile("dating", fileName, videoBytes, callback, null);
        }
    }


    public void uploadShopImage(@NonNull byte[] imageBytes, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        imageUploader.uploadImage("shop", "atlas", imageBytes, callback);
    }

    public void uploadTiebaAudio(@NonNull byte[] audioBytes, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        String fileName = "audio_" + System.currentTimeMillis() + ".mp3";
        audioUploader.uploadFile("tieba", fileName, audioBytes, callback);
    }

    public void uploadTiebaImage(@NonNull byte[] imageBytes, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        imageUploader.uploadImage("tieba", "atlas", imageBytes, callback);
    }

    public void uploadTiebaVideo(@NonNull String videoPath, @NonNull ResultCallback<UploadResp, ApiError> callback) {
        File file = new File(videoPath);
        long size = file.length();
        String fileName = "video_" + System.currentTimeMillis() + ".mp4";
        // Key "tieba" is used on both branches; otherwise the flow and the -1 failure on an
        // unreadable path match the other video methods.
        if (size > 2097152L) {// 2097152B=2MB
            videoUploader.uploadFileInChunks("tieba", fileName, videoPath, callback, null);
        } else {
            byte[] videoBytes = FileUtils2.readBytes(videoPath);
            if (videoBytes == null) {
                callback.onFail(new ApiException(-1, "path is not exist"));
                return;
            }
            videoUploader.uploadFile("tieba", fileName, videoBytes, callback, null);
        }
    }
}
