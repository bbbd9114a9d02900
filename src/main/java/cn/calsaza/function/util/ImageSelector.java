/*
 * Opens the PictureSelector gallery for images or for one video and hands the chosen local file
 * paths to the caller's callback. Each public method builds a selector chain that ends in
 * forResult. The library then calls onResult with the picked LocalMedia list, and getMediaPath
 * turns each entry into a path. If the user cancels, onCancel runs and does nothing, so the
 * caller's callback is never invoked in that case.
 */
package cn.calsaza.function.util;

import android.app.Activity;

import cn.calsaza.callback.ListCallback;
import cn.calsaza.callback.StringCallback;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class ImageSelector {


    /**
     * Returns the compressed file's path when compression ran for this entry, otherwise the real
     * path. The index must be within the list's bounds.
     */
    private static String getMediaPath(List<LocalMedia> result, int i) {
        String path;
        if (result.get(i).isCompressed()) {
            path = result.get(i).getCompressPath();
        } else {
            path = result.get(i).getRealPath();
        }
        return path;
    }
    /**
     * imgCount caps how many images can be picked. Paths reach onSuccess in the same order as the
     * library's result list.
     */
    public static void selectImages(Activity activity, int imgCount, ListCallback callback) {

        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll() 图片.ofImage() 视频.ofVideo() 音频.ofAudio()
                .maxSelectNum(imgCount)// 最大图片选择数量
                .compress(true)// 是否压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .cropCompressQuality(80)// 裁剪压缩质量
                .synOrAsy(true)//同步true或异步false 压缩
                .imageFormat(".png")// 拍照保存图片格式后缀
                .loadImageEngine(GlideImageEngine.getInstance())// 外部传入图片加载引擎
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // With a null callback the selection is dropped silently.
                        if (callback != null) {
                            List<String> imgs = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                String path = getMediaPath(result, i);
                                imgs.add(path);
                            }
                            callback.onSuccess(imgs);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    public static void selectVideo(Activity activity, StringCallback callback) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll() 图片.ofImage() 视频.ofVideo() 音频.ofAudio()
                .maxSelectNum(1)// 最大选择数量
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .loadImageEngine(GlideImageEngine.getInstance())// 外部传入图片加载引擎
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (callback != null) {
                            LocalMedia media = result.get(0);
                            // Only the first entry is read, since maxSelectNum(1) allows at most
                            // one item to be picked.
                            callback.onSuccess(getMediaPath(result, 0));

                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
