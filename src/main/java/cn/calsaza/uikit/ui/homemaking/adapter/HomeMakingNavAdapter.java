/*
 * Fills a RecyclerView with quick-navigation entries. Each holder gives its cell one fifth of the
 * screen width less 8dp, and binding then loads a NavFuncResp's icon and name. The icon comes from
 * a remote URL when one is set, otherwise from a local drawable id. The list is replaced with
 * setItems or extended with addItems, and a tap reports the position and link to the
 * OnProgressListener.
 */
package cn.calsaza.uikit.ui.homemaking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 家政 快捷导航适配器
 */
public class HomeMakingNavAdapter extends RecyclerView.Adapter<HomeMakingNavAdapter.NavViewHolder> {

    private final Context context;
    private final List<NavFuncResp> items = new ArrayList<>();
    private OnProgressListener<String> clickListener;

    public HomeMakingNavAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input is ignored. An empty list gets a full refresh; otherwise only the new
     * range is announced. For example, 10 existing plus 5 new gives notifyItemRangeInserted(10,
     * 5).
     */
    public void addItems(List<NavFuncResp> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    /**
     * Refreshes after clearing only when entries existed, so passing null or an empty list leaves
     * the navigation empty.
     */
    public void setItems(List<NavFuncResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        addItems(items);
    }

    public void setClickListener(OnProgressListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NavViewHolder holder, int position) {
        // A null entry skips binding entirely, so the recycled holder keeps its previous icon and
        // name.
        final NavFuncResp resp = items.get(position);
        if (resp == null) {
            return;
        }
        // A URL takes precedence over a drawable id. With neither set, the icon view is left
        // untouched and can still show a previously bound icon.
        if (!TextUtils.isEmpty(resp.getIconUrl())) {
            GlideLoader.loadUrlWithSize(context, resp.getIconUrl(), 46, 46, 0,
                    RoundedCornersTransformation.CornerType.ALL, 20,
                    DrawableRes2.img_holder_no_image, holder.iconView);
        } else if (resp.getIconDrawableId() != 0) {
            GlideLoader.loadResId(context, resp.getIconDrawableId(), 0,
                    RoundedCornersTransformation.CornerType.ALL, 20,
                    DrawableRes2.img_holder_no_image, holder.iconView);
        }
        holder.nameView.setText(resp.getName());
        // The position from this bind is reported, and rapid repeat taps on the same cell are
        // ignored.
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView))
                return;
            if (clickListener != null) {
                clickListener.onProgress(position, 0, resp.getLink());
            }
        });
    }

    @NonNull
    @Override
    public NavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_homemaking_nav, parent, false);
        return new NavViewHolder(context, view);
    }


    static class NavViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView nameView;
        private final ImageView iconView;

        NavViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.nameView = itemView.findViewById(ViewIds.tv_nav_name);
            this.iconView = itemView.findViewById(ViewIds.iv_nav_icon);

            // If 8dp is 24px on a 1080px screen, each cell gets (1080 - 24) / 5 = 211px, so five
            // fit across. Only the width is changed; the height stays as the layout defines it.
            int width = (BaseActivity.screenWidth - DensityUtil.dipToPx(context, 8.0F)) / 5;
            ViewGroup.LayoutParams params = this.itemView.getLayoutParams();
            params.width = width;
            this.itemView.setLayoutParams(params);
        }
    }
}
