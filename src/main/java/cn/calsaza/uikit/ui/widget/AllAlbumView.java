/*
 * Shows a full-screen picture grid of four columns, with a title, a selected-count line and a "my
 * album" link, and passes every user action to one AlbumActionListener. initView builds the views.
 * setupAdapter must then create and attach the AlbumAdapter before updateSelectedAlbums or
 * updateSelectionRange run, because those use it without a null check. Adapter callbacks for
 * pictures, videos and the capture cell become listener calls, and a tap on the outer layout
 * reports cancel.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.post.video.Album;
import cn.calsaza.uikit.model.SelectAlbum;
import cn.calsaza.uikit.ui.friendcircle.adapter.AlbumAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class AllAlbumView extends BaseView {
    private AlbumAdapter adapter;
    private RecyclerView albumRecycler;
    private TextView titleText;
    //“我的相册”
    private TextView myAlbumText;
    private ViewGroup rootLayout;
    private AlbumActionListener listener;
    private TextView picsNumText;

    public AllAlbumView(@NonNull Context context) {
        super(context);
    }

    public AllAlbumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AllAlbumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View view = inflate(context, LayoutRes2.view_all_album, this);
        rootLayout = findView(view, ViewIds.layout_all_album);
        // Taps on the outer layout report cancel. The top panel's empty listener below stops taps
        // inside the panel from reaching this handler.
        rootLayout.setOnClickListener(v -> {
            if (listener != null){
                listener.onCancel();
            }
        });
        findView(view, ViewIds.layout_top).setOnClickListener(v -> {});
        titleText = findView(view, ViewIds.tv_title);

        myAlbumText = findView(view, ViewIds.tv_my_album);
        myAlbumText.setOnClickListener(v -> {
            if(listener != null){
                listener.onMyAlbumClick(myAlbumText);
            }
        });

        albumRecycler = findView(view, ViewIds.recycler_album);
        albumRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 1));
        builder.setShowLastDivider(true);
        VerticalDividerItemDecoration verticalDivider = builder.build();

        HorizontalDividerItemDecoration.Builder horizontalBuilder = new HorizontalDividerItemDecoration.Builder(context);
        horizontalBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 1));
        horizontalBuilder.setVerticalDecoration(verticalDivider);
        horizontalBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration horizontalDivider = horizontalBuilder.build();
        albumRecycler.addItemDecoration(horizontalDivider);
        albumRecycler.addItemDecoration(verticalDivider);

        picsNumText = findView(view, ViewIds.tv_album_pics_num);
        // Fills the count placeholder with an empty string until updateSelectedAlbums supplies a
        // real number.
        picsNumText.setText(String.format(context.getString(StringResources.album_pics_num), ""));
    }

    @Override
    public void onDetach() {

    }

    public void clearSelection(){
        if(adapter != null){
            adapter.clearSelection();
        }
    }

    /**
     * Returns mode 2 when no adapter exists yet. This is the same mode setupAdapter uses for
     * image-only browsing that did not start from a scan.
     */
    public int getCurrentAlbumType(){
        return adapter == null ? 2 : adapter.getMode();
    }

    /**
     * Returns 9 when setupAdapter has not run yet.
     */
    public int getImageMaxCount(){
        return adapter == null ? 9 : adapter.getMaxSelectCount();
    }

    /**
     * Creates the adapter for image-only use. When started from a scan, or without images, it gets
     * false as its second argument and mode 0; otherwise it gets true and mode 2. The listener and
     * the capture-click handler are attached, and the given albums are loaded last.
     */
    public void setupAdapter(boolean onlyShowImage, boolean fromScan, boolean isSingleImage, int maxSelectCount, List<SelectAlbum> albums){
        if (fromScan || !onlyShowImage) {
            adapter = new AlbumAdapter(context, false, isSingleImage, maxSelectCount);
            adapter.setMode(0);
        } else if (onlyShowImage) {
            adapter = new AlbumAdapter(context, true, isSingleImage, maxSelectCount);
            adapter.setMode(2);
        }

        // The single-image flag overrides maxSelectCount: a request for 9 becomes 1.
        if (isSingleImage){
            adapter.setMaxSelectCount(1);
        }
        albumRecycler.setAdapter(adapter);

        adapter.setAlbumActionListener(new AlbumAdapter.OnAlbumActionListener() {
            @Override
            public void onPictureSelected(Album album) {
                if(listener != null){
                    listener.onSelectAlbum(album, true);
                }
            }

            @Override
            public void onPictureDeselected(Album album) {
                if(listener != null){
                    listener.onSelectAlbum(album, false);
                }
            }

            @Override
            public void onPictureClicked(int position, SelectAlbum album) {
                if(listener != null){
                    // Passes the adapter's albums from index 1 up to the item count, leaving out
                    // the first entry. With 5 items, that is indexes 1 to 4.
                    listener.onSelectionChanged(position, album, adapter.getMaxSelectCount(), adapter.getMode(), adapter.getAlbums().subList(1, adapter.getItemCount()));
                }
            }

            @Override
            public void onVideoSelected(Album album) {
                if (listener != null){
                    listener.onPreviewAlbum(album, true);
                }
            }

            @Override
            public void onVideoDeselected(Album album) {
                if (listener != null){
                    listener.onPreviewAlbum(album, false);
                }
            }

            @Override
            public void onVideoTooLong(Album album) {
                // Only shows a message; the listener is not told.
                CommonUtil.showMessage(context, "视频时长太长！");
            }
        });
        // A click on the capture cell is reported as onLoadMore.
        adapter.setCaptureClickListener(v -> {
            if(listener != null){
                listener.onLoadMore();
            }
        });

        adapter.setAlbums(albums);
    }

    /**
     * 获取组件-“我的相册”文字
     * @return 文字组件
     */
    public TextView getMyAlbumText(){
        return myAlbumText;
    }

    public void updateSelectedAlbums(List<SelectAlbum> selectedAlbums){
        // Replaces the adapter's list with the given selection and shows the count. For example, 3
        // items fill the album_pics_num format with "3". The count view is made visible on every
        // call.
        adapter.setAlbums(selectedAlbums);
        picsNumText.setText(String.format(context.getString(StringResources.album_pics_num), String.valueOf(selectedAlbums.size())));
        picsNumText.setVisibility(VISIBLE);
    }

    public void updateSelectionRange(int start, int count){
        // Hands the range straight to the adapter's restoreState.
        adapter.restoreState(start, count);
    }

    public void setAllAlbumTitle(String title){
        // Guarded because titleText is null until initView runs.
        if(titleText != null){
            titleText.setText(title);
        }
    }

    public void setOnClickAlbumCategoryListener(AlbumActionListener listener){
        this.listener = listener;
    }

    /**
     * 初始化文字
     * @param config 文字配置
     */
    public void applyTextConfig(TextSiteConfigResp config){
        // A null config leaves the current texts unchanged. The count text from the config gets an
        // empty string in its placeholder, as at start-up.
        if(config == null){
            return;
        }

        titleText.setText(config.getTextAllPics());
        picsNumText.setText(String.format(config.getTextNumberOfPhotos(), ""));
    }

    public interface AlbumActionListener{
        /**
         * setupAdapter calls this with true for a video selection and false for a deselection.
         */
        void onPreviewAlbum(Album album, boolean isFromCheckBox);
        /**
         * 相册选择监听
         */
        void onSelectAlbum(Album album, boolean isSelect);

        /**
         * 图片列表数据更新回调
         * @param albums 图片列表数据
         */
        void onSelectionChanged(int position, SelectAlbum album, int maxSelectCount, int mode, List<SelectAlbum> albums);
        /**
         * 加载更多回调
         */
        void onLoadMore();
        /**
         * 点击我的相册
         */
        void onMyAlbumClick(TextView view);
        /**
         * 点击取消
         */
        void onCancel();
    }
}
