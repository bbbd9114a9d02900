/*
 * Shows a listing's media: an optional looping video player and its images, split between a
 * vertical list and a two-column grid. setVideo and setImages are called separately with the
 * listing's data. Image taps in either list are reported through one listener as an index into the
 * full image list.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.util.GlideUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.base.GlideRecyclerView;
import cn.calsaza.uikit.ui.resold.adapter.ResoldInfoImageAdapter;
import cn.calsaza.uikit.ui.widget.videoPlayer.custom.FullscreenVideoPlayer;
import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import java.util.List;

public class ResoldInfoImageContainer extends BaseView {

    /**
     * recyclerImage1 lists the first images vertically; recyclerImage2 is the two-column grid for
     * the rest.
     */
    private GlideRecyclerView recyclerImage1;
    private ResoldInfoImageAdapter adapter1;
    private GlideRecyclerView recyclerImage2;
    private ResoldInfoImageAdapter adapter2;
    private JzvdStd videoPlayer;
    private ImageClickListener clickListener;

    public interface ImageClickListener {
        void onImageClick(int index);
    }

    public ResoldInfoImageContainer(@NonNull Context context) {
        super(context);
    }

    public ResoldInfoImageContainer(@NonNull Context context,
                                    @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldInfoImageContainer(@NonNull Context context,
                                    @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {

        View rootView = View.inflate(context, LayoutRes2.view_resold_info_image_container, this);
        recyclerImage1 = (GlideRecyclerView) findView(rootView, ViewIds.recycler_image1);
        recyclerImage1.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter1 = new ResoldInfoImageAdapter(context, true);
        recyclerImage1.setAdapter(adapter1);
        // A position in this list equals the index in the full image list, because this list
        // always starts at the first image.
        adapter1.setItemClickListener((adapterPostion, resId, viewModel) -> {
            if (clickListener != null) {
                clickListener.onImageClick(adapterPostion);
            }
        });

        recyclerImage2 = (GlideRecyclerView) findView(rootView, ViewIds.recycler_image2);
        recyclerImage2.setLayoutManager(new GridLayoutManager(context, 2));
        adapter2 = new ResoldInfoImageAdapter(context, false);
        recyclerImage2.setAdapter(adapter2);

        videoPlayer = (JzvdStd) findView(rootView, ViewIds.video_player);
    }

    @Override
    public void release() {

    }

    public void setImages(List<String> imageList) {
        if (imageList == null || imageList.isEmpty()) {
            recyclerImage1.setVisibility(View.GONE);
            recyclerImage2.setVisibility(View.GONE);
        } else {
            recyclerImage1.setVisibility(View.VISIBLE);
            recyclerImage2.setVisibility(View.VISIBLE);
            int size = imageList.size();
            // Up to five images all go into the vertical list with no "more" marker. For example,
            // 3 images give a list of 3.
            if (size <= 5) {
                recyclerImage1.setVisibility(View.VISIBLE);
                recyclerImage2.setVisibility(View.GONE);
                adapter1.setBottomCornerDisabled(false);
                adapter1.setImages(imageList);
            } else {
                recyclerImage1.setVisibility(View.VISIBLE);
                recyclerImage2.setVisibility(View.VISIBLE);
                adapter1.setBottomCornerDisabled(true);
                // Beyond five, the first list takes 4 images when the count is even and 5 when it
                // is odd, so the grid always gets an even number. For example, 8 gives 4 and 4, 9
                // gives 5 and 4, and 6 gives 4 and 2. setHasMore(true) marks that more images
                // follow.
                int offset = size % 2 == 0 ? 4 : 5;
                adapter1.setImages(imageList.subList(0, offset));
                adapter2.setImages(imageList.subList(offset, size));
                // Grid positions are shifted by offset to index the full list. For example, with 9
                // images, grid position 0 reports index 5.
                adapter2.setItemClickListener((adapterPostion, resId, viewModel) -> {
                    if (clickListener != null) {
                        clickListener.onImageClick(offset + adapterPostion);
                    }
                });
            }
        }
    }

    /**
     * An empty or null URL hides the player.
     */
    public void setVideo(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            videoPlayer.setVisibility(View.GONE);
        } else {
            videoPlayer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(videoUrl)) {
                JZDataSource jzDataSource = new JZDataSource(videoUrl, "");
                // The video loops when it reaches the end.
                jzDataSource.looping = true;
                // ".mov" URLs are set up with FullscreenVideoPlayer as the fullscreen player
                // class; other URLs use the default.
                if (videoUrl.endsWith(".mov")) {
                    videoPlayer.setUp(jzDataSource, JzvdStd.SCREEN_NORMAL, FullscreenVideoPlayer.class);
                } else {
                    videoPlayer.setUp(jzDataSource, JzvdStd.SCREEN_NORMAL);
                }
            }
            // The poster is fit-centered and filled with a frame loaded from the video URL.
            videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideUtil.loadImage(context, videoPlayer.posterImageView, videoUrl);
        }
    }

    /**
     * The listener is read at tap time, so it can be set before or after setImages.
     */
    public void setOnClickImageContainerListener(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
