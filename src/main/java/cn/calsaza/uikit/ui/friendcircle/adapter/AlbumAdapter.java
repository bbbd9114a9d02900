/*
 * Drives a media-picker grid in which position 0 is always a capture tile added by setAlbums,
 * followed by video (type 1) and picture (type 2) items, each type with its own view holder. Taps
 * on an item's select area toggle its selection while the adapter keeps a running selectedCount, a
 * mode and per-item shadow flags that grey out what can't be picked next. Pictures can be picked
 * up to maxSelectCount with numbered order, only one video can be picked, and videos and pictures
 * exclude each other through mode. Changes are reported through OnAlbumActionListener and capture
 * taps through OnCaptureClickListener, and restoreState rebuilds the shadows from a saved count
 * and mode.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.post.video.Album;
import cn.calsaza.uikit.model.SelectAlbum;

import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Holds the capture header at index 0 followed by the items passed to setAlbums, so adapter
     * positions and indices here always match.
     */
    private final List<SelectAlbum> albums = new LinkedList<>();
    private final boolean singleMode;
    private final int reservedCount;
    /**
     * Compared against maxSelectCount to enforce the cap. It is incremented and decremented by the
     * select taps and is also the next order number given to a picked picture.
     */
    private int selectedCount;
    /**
     * Public and also set by setMaxSelectCount; changing it does not recompute selectedCount or
     * any shadows.
     */
    public int maxSelectCount = 9;
    //0:初始状态
    //1:视频选中
    //2:图片选中
    //3:不可选择
    private int mode;
    private OnAlbumActionListener albumActionListener;
    private OnCaptureClickListener captureClickListener;
    /**
     * When true, the select areas are hidden and a picture tap reports onPictureSelected directly
     * instead of onPictureClicked.
     */
    boolean previewMode;

    public AlbumAdapter(Context context, boolean singleMode, boolean previewMode, int reservedCount) {
        this.context = context;
        this.singleMode = singleMode;
        this.previewMode = previewMode;
        this.reservedCount = reservedCount;
        // Evaluated with the default cap of 9, since setMaxSelectCount can only run after
        // construction; with reservedCount 6 this starts at 3, so picture picks stop after six
        // more taps (3 to 9).
        this.selectedCount = maxSelectCount - reservedCount;
    }

    //取消所有的遮罩
    private void hideAllShadows() {
        // Clears the capture tile's shadow too, since it sits in the same list.
        for (SelectAlbum album : albums) {
            album.setShowShadow(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Recomputes shadows after a selection drops out of the limit state. Outside single mode, in
     * picture mode only pictures are shaded and only while the cap is reached, and in video mode
     * every unselected item is shaded while a video is picked. In single mode with pictures,
     * videos stay shaded; any other mode clears everything.
     */
    private void updateShadowsSingle() {
        if (!singleMode) {
            if (2 == mode) {
                for (SelectAlbum album : albums) {
                    if (Album.PICTURE == album.getAlbum().getType()) {
                        album.setShowShadow(selectedCount > 0 && selectedCount == maxSelectCount && !album.isAlbumSelected());
                    }
                }
            } else if (1 == mode) {
                for (SelectAlbum album : albums) {
                    album.setShowShadow(selectedCount > 0 && !album.isAlbumSelected());
                }
            }
        } else {
            if (2 == mode) {
                for (SelectAlbum album : albums) {
                    if (Album.VIDEO == album.getAlbum().getType()) {
                        album.setShowShadow(true);
                    } else if (Album.PICTURE == album.getAlbum().getType()) {
                        album.setShowShadow(selectedCount > 0 && selectedCount == maxSelectCount && !album.isAlbumSelected());
                    } else {
                        album.setShowShadow(false);
                    }
                }
            } else {
                for (SelectAlbum album : albums) {
                    album.setShowShadow(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    private void hideCaptureShadow() {
        // Needs the header to exist, so calling this before setAlbums throws
        // IndexOutOfBoundsException.
        albums.get(0).setShowShadow(false);
        notifyItemChanged(0);
    }

    /**
     * Keeps picture order numbers contiguous: with picks numbered 1, 2, 3, removing the one
     * numbered 2 turns 3 into 2 and leaves 1 alone. Only still-selected items shift, so the item
     * just deselected is skipped.
     */
    private void decrementOrdersAfter(int pos) {
        int targetOrder = albums.get(pos).getSelectOrder();
        for (int i = 0; i < albums.size(); i++) {
            SelectAlbum item = albums.get(i);
            int order = item.getSelectOrder();
            if (item.isAlbumSelected()) {
                if (order > targetOrder) {
                    order -= 1;
                    item.setSelectOrder(order);
                }
            }
        }
    }

    /**
     * Applied when a limit is reached. Outside single mode, picture mode shades every unselected
     * item, including videos and the capture tile, once the cap is hit; otherwise every unselected
     * item is shaded while anything is picked. The single-mode branch matches updateShadowsSingle.
     */
    private void updateShadowsLimit() {
        if (!singleMode) {
            for (SelectAlbum album : albums) {
                if (2 == mode) {
                    album.setShowShadow(selectedCount > 0 && selectedCount == maxSelectCount && !album.isAlbumSelected());
                } else {
                    album.setShowShadow(selectedCount > 0 && !album.isAlbumSelected());
                }
            }
        } else {
            if (2 == mode) {
                for (SelectAlbum album : albums) {
                    if (Album.PICTURE == album.getAlbum().getType()) {
                        album.setShowShadow(selectedCount > 0 && selectedCount == maxSelectCount && !album.isAlbumSelected());
                    } else if (Album.VIDEO == album.getAlbum().getType()) {
                        album.setShowShadow(true);
                    } else {
                        album.setShowShadow(false);
                    }
                }
            } else {
                for (SelectAlbum album : albums) {
                    album.setShowShadow(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    //显示视频遮罩
    private void showVideoShadows() {
        // Only ever sets shadows on videos, never clears them; clearing is left to hideAllShadows,
        // clearSelection or the update methods.
        for (SelectAlbum album : albums) {
            if (Album.VIDEO == album.getAlbum().getType()) {
                album.setShowShadow(true);
            }
        }
        notifyDataSetChanged();
    }

    //显示拍照遮罩
    private void showCaptureShadow() {
        albums.get(0).setShowShadow(true);
        notifyItemChanged(0);
    }

    //取消已经选择
    public void clearSelection() {
        // In single mode only pictures are reset, so videos keep their flags and the capture tile
        // is cleared separately below.
        for (SelectAlbum album : albums) {
            if (!singleMode) {
                album.setShowShadow(false);
                album.setAlbumSelected(false);
            } else {
                if (Album.PICTURE == album.getAlbum().getType()) {
                    album.setShowShadow(false);
                    album.setAlbumSelected(false);
                }
            }
        }
        // Resets to the same starting value as the constructor, but using the current
        // maxSelectCount rather than the default.
        selectedCount = maxSelectCount - reservedCount;
        //已经不存在任何选中状态
        mode = 0;
        notifyDataSetChanged();
        // Needed in single mode, where the loop never touches the type-3 header.
        hideCaptureShadow();
    }

    /**
     * Returns the live internal list, header included, so changes made by the caller affect what
     * the adapter shows.
     */
    public List<SelectAlbum> getAlbums() {
        return albums;
    }

    public int getMode() {
        return mode;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's media type doubles as the view type, so only 1, 2 and 3 get a holder in
        // onCreateViewHolder.
        return albums.get(position).getAlbum().getType();
    }

    public void setAlbums(List<SelectAlbum> albums) {
        this.albums.clear();
        // A synthetic type-3 entry is put first on every call so the capture tile always sits at
        // position 0 and shadow code can reach it with albums.get(0).
        SelectAlbum header = new SelectAlbum();
        Album album = new Album();
        album.setType(Album.NONE);
        album.setPath("");
        header.setAlbum(album);
        this.albums.add(header);
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        // Only stores the mode and rebinds; shadows are not recalculated here.
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click handlers below capture this bind's position and item, so they stay correct
        // only while the list is not changed without a full rebind.
        SelectAlbum selectedAlbum = albums.get(position);
        if (selectedAlbum == null) {
            return;
        }
        int type = getItemViewType(position);
        switch (type) {
            case Album.VIDEO:
                final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.bind(context, selectedAlbum, previewMode);
                // In single mode video rows are disabled and get no listeners, so videos can be
                // neither opened nor picked.
                if (singleMode) {
                    videoViewHolder.itemView.setEnabled(false);
                } else {
                    videoViewHolder.itemView.setOnClickListener(view -> {
                        if (albumActionListener != null && mode != 2) {
                            // Durations are in milliseconds, so anything longer than 60 seconds is
                            // reported as too long instead of being opened.
                            if (selectedAlbum.getAlbum().getVideoDuration() > 60000) {//大于60s给出提示
                                albumActionListener.onVideoTooLong(selectedAlbum.getAlbum());
                            } else {
                                albumActionListener.onPictureClicked(position, selectedAlbum);
                            }
                        }
                    });
                    videoViewHolder.selectLayout.setOnClickListener(view -> {
                        //已经选了图片也不能点击视频
                        if (mode == 3 || mode == 2) {
                            return;
                        }
                        if (selectedAlbum.getAlbum().getVideoDuration() > 60000) {//大于60s给出提示
                            albumActionListener.onVideoTooLong(selectedAlbum.getAlbum());
                            return;
                        }
                        // Set before the toggle so the shadow updates below run with video-mode
                        // rules.
                        mode = 1;
                        if (selectedAlbum.isAlbumSelected()) {
                            selectedAlbum.setAlbumSelected(false);
                            --selectedCount;
                            notifyItemChanged(position);
                            // The shadows are recomputed while mode is still 1 and the count is 0,
                            // which makes every item's shadow false; only after that is mode reset
                            // to 0.
                            if (selectedCount == 0) {
                                updateShadowsSingle();
                                hideCaptureShadow();
                                //已经不存在任何选中状态
                                mode = 0;
                            }
                            if (albumActionListener != null) {
                                Album album = albums.get(position).getAlbum();
                                albumActionListener.onVideoDeselected(album);
                            }
                        } else {
                            //不能选择多个
                            if (selectedCount >= 1) {
                                return;
                            }
                            selectedAlbum.setAlbumSelected(true);
                            ++selectedCount;
                            notifyItemChanged(position);
                            // The first video pick shades every other item through
                            // updateShadowsLimit and then marks the capture tile as shaded as
                            // well.
                            if (selectedCount == 1) {
                                updateShadowsLimit();
                                showCaptureShadow();
                            }
                            if (albumActionListener != null) {
                                Album album = albums.get(position).getAlbum();
                                albumActionListener.onVideoSelected(album);
                            }
                        }
                    });
                }
                break;
            case Album.PICTURE:
                final PicViewHolder picViewHolder = (PicViewHolder) holder;
                picViewHolder.bind(context, selectedAlbum, previewMode);
                picViewHolder.itemView.setOnClickListener(v -> {
                    // The fast-double-click guard stops one quick double tap from reporting the
                    // same picture twice.
                    if (previewMode) {
                        if (CommonUtil.isFastDoubleClick(picViewHolder.itemView)) {
                            return;
                        }
                        if (albumActionListener != null && mode != 1) {
                            Album album = albums.get(position).getAlbum();
                            albumActionListener.onPictureSelected(album);
                        }
                    } else {
                        if (albumActionListener != null && mode != 1) {
                            albumActionListener.onPictureClicked(position, selectedAlbum);
                        }
                    }
                });
                picViewHolder.selectLayout.setOnClickListener(v -> {
                    //已经选了视频也不能选择照片了
                    if (mode == 3 || mode == 1) {
                        return;
                    }
                    // Set before the toggle so the cap and shadow rules for pictures apply.
                    mode = 2;
                    if (selectedAlbum.isAlbumSelected()) {
                        selectedAlbum.setAlbumSelected(false);
                        --selectedCount;
                        // The later picks are renumbered first, so the remaining order numbers
                        // stay contiguous.
                        decrementOrdersAfter(position);

                        // This item is no longer selected, so the order given here is not shown;
                        // bind only displays order for selected items.
                        selectedAlbum.setSelectOrder(selectedCount);
                        notifyDataSetChanged();
                        // This branch catches the step down from the cap, for example from 9 to 8
                        // with a cap of 9, and lifts the cap shading from unselected pictures.
                        if (selectedCount == maxSelectCount - 1) {
                            updateShadowsSingle();
                        }
                        if (selectedCount == 0) {
                            // In single mode, recomputing with mode still 2 keeps videos shaded.
                            // Otherwise every shadow is cleared, so videos can be picked again.
                            if (singleMode) {
                                updateShadowsSingle();
                            } else {
                                hideAllShadows();
                            }
                            hideCaptureShadow();
                            //已经不存在任何选中状态
                            mode = 0;
                        }
                        if (albumActionListener != null) {
                            Album album = albums.get(position).getAlbum();
                            albumActionListener.onPictureDeselected(album);
                        }
                    } else {
                        // Taps on an unpicked picture at the cap are silently ignored.
                        if (selectedCount < maxSelectCount) {
                            selectedAlbum.setAlbumSelected(true);
                            selectedCount = ++selectedCount;
                            //记录一下当前CheckBox选择的数量
                            selectedAlbum.setSelectOrder(selectedCount);
                            notifyItemChanged(position);
                            // Any picked picture greys out all videos and the capture tile.
                            showVideoShadows();
                            showCaptureShadow();
                            // On reaching the cap, the wider limit shading is applied to every
                            // unselected item.
                            if (selectedCount == maxSelectCount) {
                                updateShadowsLimit();
                            }
                            if (albumActionListener != null) {
                                Album album = albums.get(position).getAlbum();
                                albumActionListener.onPictureSelected(album);
                            }
                        }
                    }
                });
                break;
            case Album.NONE:
                CaptureViewHolder captureViewHolder = (CaptureViewHolder) holder;
                captureViewHolder.shadowView.setVisibility(selectedAlbum.isShowShadow() ? View.VISIBLE : View.GONE);
                captureViewHolder.itemView.setOnClickListener(v -> {
                    // A shaded capture tile ignores taps, so capturing is blocked while anything
                    // is picked.
                    if (selectedAlbum.isShowShadow()) {
                        return;
                    }
                    if (captureClickListener != null) {
                        captureClickListener.onCaptureClick(singleMode);
                    }
                });
                break;
        }
    }

    //数据恢复
    public void restoreState(int count, int mode) {
        // Rebuilds the shadows from a saved count and mode, checked in this order: at the cap, one
        // below the cap, exactly 1, then 0. With a cap of 2 a count of 1 matches the one-below-cap
        // case first, so the count-1 branch is never reached.
        selectedCount = count;
        this.mode = mode;
        if (selectedCount == maxSelectCount) {
            updateShadowsLimit();
        } else if (selectedCount == maxSelectCount - 1) {
            updateShadowsSingle();
        } else if (selectedCount == 1) {
            if (mode == 1) {
                updateShadowsLimit();
                showCaptureShadow();
            } else if (mode == 2) {
                showVideoShadows();
                showCaptureShadow();
            }
        } else if (selectedCount == 0) {
            // clearSelection resets selectedCount to maxSelectCount minus reservedCount, not to
            // the 0 passed in.
            clearSelection();
        } else {
            // Counts between these cases only shade the capture tile; item shadows are left as
            // they are.
            showCaptureShadow();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than 1, 2 or 3 leaves holder null, so every item's type must be one
        // of these.
        switch (viewType) {
            case Album.VIDEO:
                View videoView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_album_video, parent, false);
                holder = new VideoViewHolder(videoView);
                break;
            case Album.PICTURE:
                View picView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_album_picture, parent, false);
                holder = new PicViewHolder(picView);
                break;
            case Album.NONE:
                View captureView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_album_capture, parent, false);
                holder = new CaptureViewHolder(captureView);
                break;
            default:
                break;
        }
        return holder;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        // Only the cap changes; selectedCount and the existing shadows are not touched.
        this.maxSelectCount = maxSelectCount;
    }

    public void setCaptureClickListener(OnCaptureClickListener captureClickListener) {
        this.captureClickListener = captureClickListener;
    }

    public void setAlbumActionListener(OnAlbumActionListener albumActionListener) {
        this.albumActionListener = albumActionListener;
    }

    public interface OnCaptureClickListener {

        void onCaptureClick(boolean isSingleMode);
    }

    /**
     * Selection taps report the Selected and Deselected callbacks, and taps on the item body
     * report onPictureClicked for both pictures and videos. Videos longer than 60 seconds report
     * onVideoTooLong instead.
     */
    public interface OnAlbumActionListener {

        void onVideoTooLong(Album album);

        void onPictureSelected(Album album);

        void onPictureDeselected(Album album);

        void onVideoSelected(Album album);

        void onVideoDeselected(Album album);

        void onPictureClicked(int position, SelectAlbum selectedAlbum);
    }

    static class CaptureViewHolder extends RecyclerView.ViewHolder {
        private final View shadowView;
        private final View itemView;

        CaptureViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.shadowView = itemView.findViewById(ViewIds.iv_shadow);
        }
    }

    static class PicViewHolder extends RecyclerView.ViewHolder {
        private final View shadowView;
        private final ImageView imageView;
        private final TextView orderText;
        private final CheckBox checkBox;
        private final View itemView;
        private final FrameLayout selectLayout;

        PicViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.imageView = (ImageView) itemView.findViewById(ViewIds.iv_picture);
            this.shadowView = this.itemView.findViewById(ViewIds.iv_shadow);
            this.checkBox = (CheckBox) this.itemView.findViewById(ViewIds.check_select);
            this.orderText = (TextView) this.itemView.findViewById(ViewIds.tv_pic_order_num);
            this.selectLayout = (FrameLayout) this.itemView.findViewById(ViewIds.layout_select);
        }

        /**
         * The order badge shows only while the picture is selected, and the select area is hidden
         * in preview mode.
         */
        void bind(final Context context, SelectAlbum selectedAlbum, boolean previewMode) {
            selectLayout.setVisibility(previewMode ? View.GONE : View.VISIBLE);
            GlideLoader.loadUrl(context, selectedAlbum.getAlbum().getPath(), 0.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.shape_holder_rect, imageView);
            if (selectedAlbum.isAlbumSelected()) {
                checkBox.setChecked(true);
                orderText.setVisibility(View.VISIBLE);
                orderText.setText(String.valueOf(selectedAlbum.getSelectOrder()));
            } else {
                checkBox.setChecked(false);
                orderText.setVisibility(View.GONE);
            }
            shadowView.setVisibility(selectedAlbum.isShowShadow() ? View.VISIBLE : View.GONE);
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View shadowView;
        private final ImageView thumbnailView;
        private final TextView durationText;
        private final CheckBox checkBox;
        private final View itemView;
        private final FrameLayout selectLayout;

        VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.thumbnailView = (ImageView) itemView.findViewById(ViewIds.iv_video_picture);
            this.shadowView = this.itemView.findViewById(ViewIds.iv_shadow);
            this.checkBox = (CheckBox) this.itemView.findViewById(ViewIds.check_select);
            this.selectLayout = (FrameLayout) this.itemView.findViewById(ViewIds.layout_select);
            this.durationText = (TextView) this.itemView.findViewById(ViewIds.tv_video_duration);
        }

        void bind(final Context context, SelectAlbum selectedAlbum, boolean previewMode) {
            selectLayout.setVisibility(previewMode ? View.GONE : View.VISIBLE);
            GlideLoader.loadUrl(context, selectedAlbum.getAlbum().getPath(), 0.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.shape_holder_rect, thumbnailView);
            if (selectedAlbum.isAlbumSelected()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            shadowView.setVisibility(selectedAlbum.isShowShadow() ? View.VISIBLE : View.GONE);
            // The duration is rounded to whole seconds before it is split, and both parts are
            // zero-padded to two digits. For example 65400 ms becomes 65 s, which shows as 01 and
            // 05, and 59500 ms rounds up to 60 s, which shows as 01 and 00.
            int second = (int) Math.round(selectedAlbum.getAlbum().getVideoDuration() / 1000.0);
            int minute = second / 60;
            int secondResidue = second % 60;
            StringBuilder minuteStr = new StringBuilder();
            StringBuilder secondStr = new StringBuilder();
            if (minute < 10) {
                minuteStr.append("0").append(minute);
            } else {
                minuteStr.append(minute);
            }
            if (secondResidue < 10) {
                secondStr.append("0").append(secondResidue);
            } else {
                secondStr.append(secondResidue);
            }
            // The padded minute and second strings are filled into the video_duration string
            // resource.
            String formattedArgsString = DrawableUtils.getFormattedArgsString(context, StringResources.video_duration, minuteStr.toString(), secondStr.toString());
            durationText.setText(formattedArgsString);
        }
    }

}
