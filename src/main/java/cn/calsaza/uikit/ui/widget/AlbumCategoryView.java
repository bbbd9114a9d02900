/*
 * Shows a full-screen album picker: a vertical list with one "all photos" entry followed by one
 * entry per directory, built from the albums given to loadAlbums. initView must run first, because
 * it creates the adapter that loadAlbums fills. Category picks and background taps go to a single
 * CategoryListener, and nothing happens while no listener is set.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.post.video.Album;
import cn.calsaza.uikit.model.AlbumCategory;
import cn.calsaza.uikit.ui.friendcircle.adapter.AlbumCategoryAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumCategoryView extends BaseView {
    private AlbumCategoryAdapter adapter;
    private RelativeLayout categoryLayout;
    /**
     * Gathers every album passed to loadAlbums and is never cleared. The all-photos category holds
     * this list itself, not a copy.
     */
    private final List<Album> albums = new ArrayList<>();
    private CategoryListener listener;
    //“我的相册”
    private TextView myAlbumText;

    public AlbumCategoryView(@NonNull Context context) {
        super(context);
    }

    public AlbumCategoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumCategoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View view = inflate(context, LayoutRes2.view_album_category, this);
        categoryLayout = findView(view, ViewIds.layout_album_category);
        // A tap on the outer layout, outside the top panel, counts as cancelling.
        categoryLayout.setOnClickListener(v -> {
            if (listener != null){
                listener.onCancel();
            }
        });
        // The empty click listener makes the top panel take its own taps, so they never reach the
        // outer layout's cancel handler.
        findView(view, ViewIds.layout_top).setOnClickListener(v -> {});
        myAlbumText = findView(view, ViewIds.tv_text_my_album);
        RecyclerView recycler = findViewById(ViewIds.recycler_album_category);
        recycler.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.color_ebebed, 1));
        builder.setShowLastDivider(true);
        HorizontalDividerItemDecoration divider = builder.build();
        recycler.addItemDecoration(divider);
        adapter = new AlbumCategoryAdapter(context);
        recycler.setAdapter(adapter);
        // Only the category is passed on; the child and group positions are dropped.
        adapter.setOnCategoryClickListener((childPosition, groupPosition, category) -> {
            if (listener != null){
                listener.onCategorySelected(category);
            }
        });
    }

    /**
     * Builds the categories again on each call and replaces the adapter's list. Example: albums A
     * and B in directory X and C in Y give all photos (3), then X (2) and Y (1), with X and Y in
     * HashMap order rather than input order. A second call adds its albums to the all-photos
     * entry, so that count covers both loads, while the directory entries cover only the second
     * list.
     */
    public void loadAlbums(List<Album> list){
        albums.addAll(list);
        List<AlbumCategory> categories = new ArrayList<>();
        categories.add(new AlbumCategory("所有照片", albums.size(), albums));
        Map<String, List<Album>> map = new HashMap<>();
        // Groups albums by directory; albums with a null directory share one group with a null
        // name, since HashMap allows a null key.
        for (Album sloowAlbum : list) {
            List<Album> value = map.get(sloowAlbum.getDirectory());
            value = value == null ? new ArrayList<>() : value;
            value.add(sloowAlbum);
            map.put(sloowAlbum.getDirectory(), value);
        }
        for (Map.Entry<String, List<Album>> entry : map.entrySet()) {
            List<Album> value = entry.getValue();
            categories.add(new AlbumCategory(entry.getKey(), value.size(), value));
        }
        adapter.setCategories(categories);
    }

    @Override
    public void onDetach() {

    }

    /**
     * 初始化文字
     * @param config 文字配置
     */
    public void applyTextConfig(TextSiteConfigResp config){
        // A null config leaves the current text unchanged.
        if(config == null){
            return;
        }

        myAlbumText.setText(config.getTextMyAlbum());
    }

    /**
     * 获取组件-“我的相册”文字
     * @return 文字组件
     */
    public TextView getMyAlbumText(){
        return myAlbumText;
    }

    public void setOnClickAlbumCategoryListener(CategoryListener listener){
        this.listener = listener;
    }

    public interface CategoryListener{
        void onCategorySelected(AlbumCategory category);
        void onCancel();
    }
}
