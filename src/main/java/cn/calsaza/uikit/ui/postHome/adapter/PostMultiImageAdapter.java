/*
 * Shows up to three images of one post in a small grid. setImageUrls stores the URL array and its
 * full length, getItemCount caps the cells at three, and the third cell overlays the total count
 * formatted with countTemplate. PostDetailAdapter sets the template and the URLs on each bind of a
 * multi-image row.
 */
package cn.calsaza.uikit.ui.postHome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PostMultiImageAdapter extends RecyclerView.Adapter<PostMultiImageAdapter.ImageViewHolder> {

    private String[] imageUrls = null;
    /**
     * The full array length, kept apart from the capped item count so the overlay can show, for
     * example, 7 while only 3 cells are bound.
     */
    private int imageCount = 0;
    private Context context;
    private String countTemplate;

    public PostMultiImageAdapter(Context context) {
        this.context = context;
        countTemplate = context.getString(StringResources.img_num);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // position is always below both three and the array length, because getItemCount bounds it
        // by both.
        String imageUrl = imageUrls[position];

        // 图片多于三张时，在第三张上显示总数
        if (imageCount >= 3 && position >= 2) {
            holder.countText.setText(String.format(countTemplate != null ? countTemplate : "", imageCount));
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.countText.setVisibility(View.GONE);
        }

        // An empty URL skips the load, so the cell keeps whatever image it showed before.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideLoader.loadUrl(context, imageUrl, 0.0f, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.shape_holder_rect, holder.cover);
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_post_multi_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    public void setImageUrls(String[] urls) {
        this.imageUrls = urls;
        this.imageCount = (null == imageUrls) ? 0 : imageUrls.length;
        notifyDataSetChanged();
    }

    public void setCountTemplate(String template) {
        this.countTemplate = template;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 7 URLs give 3 cells, 2 URLs give 2, and null gives none.
        return null == imageUrls ? 0 : Math.min(imageUrls.length, 3);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView countText;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(ViewIds.iv_image_cover);
            this.countText = itemView.findViewById(ViewIds.tv_image_count);
        }
    }
}
