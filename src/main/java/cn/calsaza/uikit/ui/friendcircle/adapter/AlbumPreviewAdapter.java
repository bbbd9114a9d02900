/*
 * Backs a preview list of picked media, where each SelectAlbum wraps an Album whose type chooses
 * between a picture row and a video row. The adapter keeps a running selectedCount, seeded by the
 * constructor, which toggleSelect uses to number selections 1, 2, 3 and so on. compactSelectOrder
 * closes the gap in that numbering when an item is deselected. mode decides whether pictures (1)
 * or videos (2) show a cannot-select hint, whose text starts from string resources and can be
 * replaced by applyTextConfig. getSelectedAlbums hands out the adapter's own list, not a copy.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.model.SelectAlbum;
import cn.calsaza.uikit.ui.post.video.Album;
import cn.calsaza.uikit.ui.widget.videoPlayer.HNPreviewVideoPlayer;
import cn.calsaza.uikit.ui.widget.videoPlayer.custom.FullscreenVideoPlayer;

import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AlbumPreviewAdapter extends RecyclerView.Adapter {
    
    private final Context context;
    private final List<SelectAlbum> selectAlbums = new LinkedList<>();
    /**
     * 模式：1 时图片显示不可选提示，2 时视频显示不可选提示
     */
    private int mode;
    /**
     * Starts at the constructor argument and changes only in toggleSelect. setSelectAlbums does
     * not recompute it, so it has to agree with the select orders already present in the list.
     */
    private int selectedCount;
    
    /**
     * Both hints start from string resources and are overwritten by applyTextConfig.
     */
    private String videoHint;
    private String pictureHint;
    
    public AlbumPreviewAdapter(Context context, int selectedCount) {
        this.context = context;
        this.selectedCount = selectedCount;
        this.pictureHint = context.getString(StringResources.cannot_select_album_image_hint);
        this.videoHint = this.context.getString(StringResources.cannot_select_album_video_hint);
    }
    
    /**
     * 压缩选择的次序，保证1，2，3的连续性
     */
    private void compactSelectOrder(int selectedPosition) {
        // Reads the order of the item being removed, then decrements every selected item with a
        // larger order. Example: orders 1, 2, 3; deselecting the item with order 2 turns the 3
        // into 2. The removed item itself is not shifted, because its order equals selectedOrder
        // and is not greater.
        int selectedOrder = selectAlbums.get(selectedPosition).getSelectOrder();
        for (int i = 0; i < selectAlbums.size(); i++) {
            SelectAlbum selectAlbum = selectAlbums.get(i);
            int order = selectAlbum.getSelectOrder();
            if (selectAlbum.isAlbumSelected()) {
                if (order > selectedOrder) {
                    order--;
                    selectAlbum.setSelectOrder(order);
                }
            }
        }
    }
    
    /**
     * Returns the live backing list. Callers that change it alter what the adapter shows without
     * any notify call.
     */
    public List<SelectAlbum> getSelectedAlbums() {
        return selectAlbums;
    }
    
    public SelectAlbum getSelectAlbum(int position) {
        return selectAlbums.get(position);
    }
    
    public void setSelectAlbums(List<SelectAlbum> selectAlbums) {
        this.selectAlbums.clear();
        this.selectAlbums.addAll(selectAlbums);
        notifyDataSetChanged();
    }
    
    /**
     * Flips one item and renumbers, but does not notify the adapter, so the caller must refresh
     * the row. Example: selectedCount 2 and an unselected item gives order 3 and count 3.
     * Deselecting it again compacts the others, gives order 0 and count 2. No upper limit is
     * checked here.
     */
    public void toggleSelect(int position) {
        SelectAlbum selectAlbum = selectAlbums.get(position);
        selectAlbum.setAlbumSelected(!selectAlbum.isAlbumSelected());
        if (!selectAlbum.isAlbumSelected()) {
            // 取消

            compactSelectOrder(position);
            // Zeroed only after compactSelectOrder has read the old order. Zeroing it first would
            // make every selected item's order greater than 0, and all of them would shift down.
            selectAlbum.setSelectOrder(0);
            selectedCount--;
        } else {
            //选择
            selectAlbum.setSelectOrder(selectedCount + 1);
            selectedCount++;
        }
    }
    
    /**
     * Values other than 1 and 2 hide the hint on both row types. The full rebind makes every
     * visible row pick up the new mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }
    
    /**
     * Replaces both hint texts and rebinds every row so visible hints update.
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp textSiteConfigResp) {
        this.videoHint = textSiteConfigResp.getTextCannotSelectVideoInPic();
        this.pictureHint = textSiteConfigResp.getTextCannotSelectPicInVideo();
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return selectAlbums.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        // The view type is the Album's own type value, which the create and bind switches compare
        // against Album.PICTURE and Album.VIDEO.
        return selectAlbums.get(position).getAlbum().getType();
    }
    
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectAlbum selectAlbum = selectAlbums.get(position);
        if (selectAlbum == null) return;
        
        
        // Re-derived from the same item as at creation, so the cast below matches the holder built
        // for that view type.
        int type = getItemViewType(position);
        switch (type) {
            case Album.VIDEO: {
                VideoViewHolder viewHolder = (VideoViewHolder) holder;
                //加载视频
                viewHolder.videoPlayer.setUp(selectAlbum.getAlbum().getPath(), "",
                        0, FullscreenVideoPlayer.class);
                // The player gets the media path, and Glide loads the same path into the player's
                // poster image view.
                GlideLoader.loadUrl(context, selectAlbum.getAlbum().getPath(), 0.0F,
                        RoundedCornersTransformation.CornerType.ALL, 22,
                        Color.WHITE, viewHolder.videoPlayer.posterImageView);
                
                // The hint is hidden explicitly in the else branch because holders are recycled
                // and could still show the hint from an earlier binding.
                if (mode == 2) {
                    viewHolder.selectHintText.setText(videoHint);
                    viewHolder.selectHintLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectHintLayout.setVisibility(View.GONE);
                }
                break;
            }
            case Album.PICTURE: {
                PictureViewHolder viewHolder = (PictureViewHolder) holder;
                //加载图片
                GlideLoader.loadUrl(context, selectAlbum.getAlbum().getPath(), 0.0F,
                        RoundedCornersTransformation.CornerType.ALL, 22, Color.WHITE, viewHolder.coverImage);
                // Pictures get the picture hint only in mode 1. The explicit GONE resets any hint
                // left on a recycled holder.
                if (mode == 1) {
                    viewHolder.selectHintText.setText(pictureHint);
                    viewHolder.selectHintLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectHintLayout.setVisibility(View.GONE);
    
                }
                break;
            }
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null when the view type is neither PICTURE nor VIDEO.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case Album.PICTURE:
                View itemViewPhoto = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_album_preview_picture, parent, false);
                holder = new PictureViewHolder(itemViewPhoto);
                break;
            case Album.VIDEO:
                View itemViewVideo = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_album_preview_video, parent, false);
                holder = new VideoViewHolder(itemViewVideo);
                break;
        }
        
        return holder;
    }
    
    
    /**
     * Caches the cover and hint views that onBindViewHolder updates for picture rows.
     */
    static class PictureViewHolder extends RecyclerView.ViewHolder {
        private final ImageView  coverImage;
        private final FrameLayout selectHintLayout;
        private final TextView     selectHintText;
        
        PictureViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(ViewIds.iv_cover);
            selectHintLayout = itemView.findViewById(ViewIds.layout_select_hint);
            selectHintText = itemView.findViewById(ViewIds.tv_select_hint);
        }
    }
    
    /**
     * Same hint views as the picture holder, with a preview player in place of the cover image.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final HNPreviewVideoPlayer videoPlayer;
        private final FrameLayout selectHintLayout;
        private final TextView     selectHintText;
        
        VideoViewHolder(View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(ViewIds.video_player);
            selectHintLayout = itemView.findViewById(ViewIds.layout_select_hint);
            selectHintText = itemView.findViewById(ViewIds.tv_select_hint);
        }
    }
}
