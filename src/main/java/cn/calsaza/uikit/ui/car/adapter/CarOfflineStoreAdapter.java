/*
 * Lists offline car stores in a RecyclerView and shows one no-data row when the list is empty. The
 * no-data text and the on-sale count format are loaded from resources and can be replaced by
 * applySiteConfig, which rebinds everything. View type -1 ties the placeholder together across
 * getItemViewType, onCreateViewHolder and onBindViewHolder. Real rows bind the cover, the title,
 * an optional address tag and the on-sale count, and pass taps with the store URL to the listener.
 */
package cn.calsaza.uikit.ui.car.adapter;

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
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.CarOfflineStoreResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CarOfflineStoreAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<CarOfflineStoreResp> stores = new ArrayList<>();
    private OnProgressListener<String> itemClickListener;
    private String noDataText;
    /**
     * Used as a String.format pattern with the store's sale count.
     */
    private String onSaleCountFormat;

    public CarOfflineStoreAdapter(Context context) {
        this.context = context;
        noDataText = context.getString(StringResources.no_data);
        onSaleCountFormat = context.getString(StringResources.on_sale_count);
    }

    /**
     * Null or empty input is ignored. The first batch replaces the placeholder row through a full
     * refresh; later batches announce only the inserted range, e.g. 6 stores plus 6 gives an
     * insert of 6 at 12 - 6 = 6.
     */
    public void appendStores(List<CarOfflineStoreResp> stores){
        if (stores != null && !stores.isEmpty()){
            if (this.stores.isEmpty()){
                this.stores.addAll(stores);
                notifyDataSetChanged();
            }else {
                this.stores.addAll(stores);
                notifyItemRangeInserted(this.stores.size() - stores.size(), stores.size());
            }
        }
    }

    /**
     * A null or empty replacement leaves the placeholder showing.
     */
    public void replaceStores(List<CarOfflineStoreResp> stores){
        if (!this.stores.isEmpty()){
            this.stores.clear();
            notifyDataSetChanged();
        }
        appendStores(stores);
    }

    /**
     * The config must not be null; its values replace the resource strings, except that an absent
     * on-sale count text keeps the current format, and every row is rebound.
     */
    public void applySiteConfig(@NonNull TextSiteConfigResp siteConfig){
        noDataText = siteConfig.getTextNoData();
        String onSaleCountText = siteConfig.getTextOnSaleCount();
        if (onSaleCountText != null){
            onSaleCountFormat = onSaleCountText;
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnProgressListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // One placeholder row is reported when the list is empty.
        return stores.isEmpty() ? 1 : stores.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each real position is its own view type; -1 is reserved for the placeholder.
        return stores.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)){
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        CarOfflineStoreResp store = stores.get(position);
        if (store == null) return;
        OfflineStoreHolder storeHolder = (OfflineStoreHolder) holder;
        GlideLoader.loadUrlWithSize(context, store.getCover(), 160, 107, 3.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, storeHolder.cover);
        storeHolder.title.setText(store.getTitle());
        // Visibility is set on both paths, so an empty address tag hides the label and a present
        // one shows it again after a rebind.
        if (TextUtils.isEmpty(store.getAddressTag())){
            storeHolder.addressTag.setVisibility(View.GONE);
        }else {
            storeHolder.addressTag.setVisibility(View.VISIBLE);
            storeHolder.addressTag.setText(store.getAddressTag());
        }
        storeHolder.onSaleCount.setText(String.format(onSaleCountFormat, store.getSaleCount()));
        // The lambda reports the bind-time position and the store URL; a tap that
        // CommonUtil.isFastDoubleClick flags for the row is dropped.
        storeHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(storeHolder.root)) return;
            if (itemClickListener != null){
                itemClickListener.onProgress(position, 0, store.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The placeholder row uses the shared no-data layout and holder.
        if (-1 == viewType){
            View noDataView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(noDataView);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_car_offline_store, parent, false);
        return new OfflineStoreHolder(view);
    }

    static class OfflineStoreHolder extends RecyclerView.ViewHolder{

        private final View root;
        private final ImageView cover;
        private final TextView title;
        private final TextView addressTag;
        private final TextView onSaleCount;

        OfflineStoreHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            cover = itemView.findViewById(ViewIds.iv_cover);
            title = root.findViewById(ViewIds.tv_title);
            addressTag = root.findViewById(ViewIds.tv_address_tag);
            onSaleCount = root.findViewById(ViewIds.tv_on_sale_count);
        }
    }

}
