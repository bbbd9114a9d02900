/*
 * Adapts a list of album images for a RecyclerView, showing each as a rounded thumbnail with a
 * checkbox and remembering which positions are checked. setAlbums replaces the data and resets
 * every position to unchecked. A tap on the item or its checkbox toggles the state for that
 * position and rebinds it. getSelectedPaths and getSelectedUris then read the checked positions
 * back in position order.
 */
package cn.calsaza.uikit.ui.album;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.post.video.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MultiImageAdapter extends RecyclerView.Adapter<MultiImageAdapter.MultiImageViewHolder> {

    // 上下文
    private final Context context;

    // 所有图片数据
    private final List<Album> albums = new ArrayList<>();

    // 每个位置的选中状态
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();

    MultiImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取已经选中的图片路径
     *
     * @return 图片路径
     */
    List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        // The loop index doubles as the key, because setAlbums stores keys 0 to n-1 and so entry i
        // is position i. With checks at 0 and 2 of three albums, this returns the paths of albums
        // 0 and 2.
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                paths.add(albums.get(i).getPath());
            }
        }
        return paths;
    }

    /**
     * 获取已经选中的图片Uri
     *
     * @return 图片Uri
     */
    List<Uri> getSelectedUris() {
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                Album album = albums.get(i);
                // These are file: Uris built from the stored paths, not content Uris.
                uris.add(Uri.fromFile(new File(album.getPath())));
            }
        }
        return uris;
    }

    @Override
    public void onBindViewHolder(@NonNull MultiImageViewHolder holder, final int position) {
        final Album album = albums.get(position);
        // A null album leaves the recycled view showing whatever it displayed before.
        if (null == album) {
            return;
        }

        GlideLoader.loadUrl(context, album.getPath(), 0.0F,
                RoundedCornersTransformation.CornerType.ALL, 22, -1, holder.coverImage);

        // The checkbox is set explicitly on each bind because holders are recycled and would
        // otherwise keep an old state.
        if (checkedStates.get(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(v -> {
            // Toggling flips the stored state and rebinds, so the view redraws from checkedStates.
            // The position used is the one captured at bind time.
            checkedStates.put(position, !checkedStates.get(position));
            notifyItemChanged(position);
        });

        // Tapping anywhere on the item toggles the state just as the checkbox does.
        holder.itemView.setOnClickListener(v -> {
            checkedStates.put(position, !checkedStates.get(position));
            notifyItemChanged(position);
        });
    }

    @NonNull
    @Override
    public MultiImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_select_multi_image,
                parent, false);
        return new MultiImageViewHolder(view);
    }

    /**
     * 设置待显示的数据
     *
     * @param newAlbums 最新数据
     */
    public void setAlbums(List<Album> newAlbums) {
        albums.clear();
        checkedStates.clear();
        albums.addAll(newAlbums);
        notifyDataSetChanged();
        // Every position from 0 to n-1 starts unchecked, so a previous selection does not carry
        // into the new list.
        for (int i = 0; i < newAlbums.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    static class MultiImageViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;

        // 封面图
        private final ImageView coverImage;

        private final CheckBox checkBox;

        MultiImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            coverImage = this.itemView.findViewById(ViewIds.iv_cover);
            checkBox = this.itemView.findViewById(ViewIds.cb_image_select);
        }
    }
}
