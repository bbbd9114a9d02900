/*
 * Feeds a RecyclerView of album categories. setCategories copies the given list into the adapter's
 * own list and redraws every row. onCreateViewHolder inflates one row layout, and onBindViewHolder
 * fills it with a formatted category name and count plus a rounded thumbnail of the category's
 * first album. Tapping a row reports its bound position, a fixed 0 and the category to the
 * listener, if one is set.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.uikit.ui.post.video.Album;
import cn.calsaza.uikit.model.AlbumCategory;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AlbumCategoryAdapter extends RecyclerView.Adapter<AlbumCategoryAdapter.CategoryViewHolder> {
    private final List<AlbumCategory> categories = new ArrayList<>();
    private final Context            context;
    /**
     * Held as a raw type, although the setter only accepts OnProgressListener<AlbumCategory>. It
     * stays null until set, and taps are ignored while it is null.
     */
    private       OnProgressListener listener;
    
    public AlbumCategoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_album_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Captured at bind time, so a tap reports this value rather than the holder's current
        // adapter position.
        final int finalPosition = position;
        AlbumCategory category = categories.get(position);
        // A null entry returns before any view is touched, so the recycled holder keeps the text,
        // cover and click listener from its previous binding.
        if (category == null) return;
        
        holder.categoryText.setText(DrawableUtils.getFormattedArgsString(context, StringResources.album_category_num,
                category.getCategory(), category.getCount()));
        // A cover is loaded only when the category has at least one album, and it is always the
        // first one. An empty category leaves the image view with whatever it showed before.
        if (category.getAlbumList() != null && !category.getAlbumList().isEmpty()) {
            List<Album> albumList = category.getAlbumList();
            if (albumList != null && !albumList.isEmpty()) {
                Album album = albumList.get(0);
                GlideLoader.loadUrlWithSize(context, album.getPath(), 80, 80, 8.0F, RoundedCornersTransformation.CornerType.ALL,
                        22, DrawableRes2.shape_holder_rect, holder.coverImage);
            }
        }
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps on rows that are already bound.
        holder.rootView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onProgress(finalPosition, 0, category);
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show until this is called again. A null argument makes addAll throw NullPointerException
     * after the old items are already cleared.
     */
    public void setCategories(List<AlbumCategory> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void setOnCategoryClickListener(OnProgressListener<AlbumCategory> listener) {
        this.listener = listener;
    }

    /**
     * The root view is the whole item view, so the click listener makes the entire row tappable.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView coverImage;
        private final TextView categoryText;
        
        CategoryViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            coverImage = itemView.findViewById(ViewIds.iv_cover);
            categoryText = rootView.findViewById(ViewIds.tv_category);
        }
    }
}
