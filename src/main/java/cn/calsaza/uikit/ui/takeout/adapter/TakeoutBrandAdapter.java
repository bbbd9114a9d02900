/*
 * Shows up to six brand covers, with the brand at selectedIndex highlighted; selection starts at
 * 0. A boolean list parallel to the brand list records which row draws as selected. Tapping a
 * different brand moves the highlight, redraws the previously selected row and reports the new
 * brand to the OnProgressListener. Each row holds two cover images, one inside a selected shadow
 * and one inside an unselected shadow, and the state switch only toggles which is visible.
 */
package cn.calsaza.uikit.ui.takeout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.TakeoutSelectionBrandInfoResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.ui.widget.ShadowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖品牌适配器
 */
public class TakeoutBrandAdapter extends RecyclerView.Adapter<TakeoutBrandAdapter.BrandViewHolder> {
    /**
     * Parallel to brands: entry i tells onBindViewHolder whether brand i draws as selected.
     */
    private List<Boolean> selectedStates = new ArrayList<>();
    private List<TakeoutSelectionBrandInfoResp> brands = new ArrayList<>();
    private Context context;
    private OnProgressListener<TakeoutSelectionBrandInfoResp> listener;
    /**
     * Position of the highlighted brand, read by callers through getSelectedIndex.
     */
    private int selectedIndex = 0;

    public TakeoutBrandAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
        TakeoutSelectionBrandInfoResp brand = brands.get(position);
        if (null == brand) {
            return;
        }
        boolean selected = selectedStates.get(position);
        if (selected) {
            holder.showSelected();
        } else {
            holder.showUnselected();
        }
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            // Tapping the brand that is already selected changes nothing and does not call the
            // listener.
            if (selectedIndex == position) {
                return;
            }
            // Turns the old flag off and this row's flag on. The old row is rebound through
            // notifyItemChanged, while this row is switched directly with showSelected. Example:
            // with selectedIndex 0, a tap at position 2 sets state 0 to false and state 2 to true,
            // rebinds row 0 as unselected, and selectedIndex becomes 2.
            boolean beforeState = selectedStates.get(selectedIndex);
            selectedStates.set(selectedIndex, !beforeState);
            selectedStates.set(position, !selected);
            notifyItemChanged(selectedIndex);
            holder.showSelected();
            selectedIndex = position;
            if (listener != null) {
                listener.onProgress(position, 0, brand);
            }
        });
        // Both covers are loaded on every bind, so switching state only changes visibility and
        // needs no reload.
        GlideLoader.loadUrlSized(context, brand.getCover(), 33.0F, 33.0F,
                22, DrawableRes2.img_holder_no_image, holder.selectedCoverView);
        GlideLoader.loadUrlSized(context, brand.getCover(), 33.0F, 33.0F,
                22, DrawableRes2.img_holder_no_image, holder.unselectedCoverView);
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(LayoutRes2.recycler_item_takeout_brand, parent, false);
        return new BrandViewHolder(convertView);
    }

    /**
     * 设置品牌
     */
    public void setBrands(List<TakeoutSelectionBrandInfoResp> brands) {
        // A null list is ignored and the current brands stay. Otherwise the flags are rebuilt with
        // one false flag per brand, selectedIndex returns to 0 if it is past the new list, the flag
        // at selectedIndex is set true when there are brands, and everything is redrawn.
        if (brands == null) {
            return;
        }
        this.brands.clear();
        selectedStates.clear();
        for (TakeoutSelectionBrandInfoResp brand: brands) {
            this.brands.add(brand);
            selectedStates.add(false);
        }
        if (selectedIndex >= this.brands.size()) {
            selectedIndex = 0;
        }
        if (!selectedStates.isEmpty()) {
            selectedStates.set(selectedIndex, true);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置监听器
     */
    public void setOnBrandClickListener(OnProgressListener<TakeoutSelectionBrandInfoResp> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Shows at most six rows even when more brands are set.
        return brands.isEmpty() ? 0 : Math.min(brands.size(), 6);
    }

    static class BrandViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView triangleView;
        private final ShadowLayout unselectedShadowLayout;
        private final ImageView unselectedCoverView;
        private final ShadowLayout selectedShadowLayout;
        private final ImageView selectedCoverView;


        BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            triangleView = itemView.findViewById(ViewIds.iv_triangle);
            unselectedShadowLayout = this.itemView.findViewById(ViewIds.shadow_brand_cover_unselected);
            unselectedCoverView = this.itemView.findViewById(ViewIds.iv_brand_cover_unselected);
            selectedShadowLayout = this.itemView.findViewById(ViewIds.shadow_brand_cover_selected);
            selectedCoverView = this.itemView.findViewById(ViewIds.iv_brand_cover_selected);
        }

        /**
         * 显示选中的状态
         */
        void showSelected() {
            selectedShadowLayout.setVisibility(View.VISIBLE);
            unselectedShadowLayout.setVisibility(View.GONE);
            triangleView.setVisibility(View.VISIBLE);
        }

        /**
         * 显示未选中的状态
         */
        void showUnselected() {
            unselectedShadowLayout.setVisibility(View.VISIBLE);
            selectedShadowLayout.setVisibility(View.GONE);
            triangleView.setVisibility(View.GONE);
        }
    }

}
