/*
 * Feeds the picture grid nested in a listing row: setImages replaces the whole list and refreshes
 * the grid, and each cell loads its picture through GlideLoader at a fixed size with
 * img_holder_no_image as the placeholder. RecyclerView calls the generic onBindViewHolder, which
 * casts to ResoldImageHolder and delegates to the typed overload that does the binding. A picture
 * tap is dropped when CommonUtil.isFastClick returns true, and otherwise goes to itemClickListener
 * when one is set.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.ResoldInfoResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeCResoldImageAdapter extends RecyclerView.Adapter {
    private final List<ResoldInfoResp.ResoldImage> images = new ArrayList<>();
    private final Context context;
    private OnProgressListener<ResoldInfoResp.ResoldImage> itemClickListener;

    HomeCResoldImageAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnProgressListener<ResoldInfoResp.ResoldImage> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Not an override, because the adapter is raw; it is reached only through the generic
     * onBindViewHolder below.
     */
    public void onBindViewHolder(@NonNull ResoldImageHolder holder, int position) {
        ResoldInfoResp.ResoldImage image = images.get(position);
        // A null picture entry leaves the cell without a new image or click listener.
        if (image == null) {
            return;
        }

        GlideLoader.loadUrlWithSize(
                context,
                image.getImage(),
                82,
                82,
                0.0F,
                RoundedCornersTransformation.CornerType.ALL,
                22,
                DrawableRes2.img_holder_no_image,
                holder.imageView
        );

        holder.imageView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.imageView)) {
                return;
            }

            if (itemClickListener != null) {
                itemClickListener.onProgress(position, 0, null);
            }
        });
    }

    @NonNull
    @Override
    public ResoldImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_resold_multi_image, parent, false);
        return new ResoldImageHolder(view);
    }

    public void setImages(List<ResoldInfoResp.ResoldImage> images) {
        // The argument must be non-null, because addAll rejects null. HomeCResoldAdapter only
        // calls this with a list of two or more pictures.
        this.images.clear();
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ResoldImageHolder.
        onBindViewHolder((ResoldImageHolder) holder, position);
    }


    static class ResoldImageHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        ResoldImageHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(ViewIds.iv_image);
        }
    }
}
