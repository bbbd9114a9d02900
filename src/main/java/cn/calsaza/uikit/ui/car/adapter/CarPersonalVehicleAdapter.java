/*
 * Feeds a RecyclerView list of vehicles, each row showing a cover image, title, price and a
 * price-unit label, and falls back to a single no-data row when the list is empty. Callers fill
 * the list through setVehicles or appendVehicles and may swap the no-data and unit texts through
 * applySiteConfig. Row taps reach the listener as the tapped position plus the vehicle's url. The
 * view type doubles as the empty marker: -1 selects the no-data holder, and any other value
 * selects a vehicle holder.
 */
package cn.calsaza.uikit.ui.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.CarModelInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CarPersonalVehicleAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Both texts start from string resources and may be replaced by applySiteConfig; noDataText
     * fills the placeholder row and wanText fills every row's price unit.
     */
    private String noDataText, wanText;
    private final List<CarModelInfoResp> vehicles = new ArrayList<>();
    private OnProgressListener<String> clickListener;

    public CarPersonalVehicleAdapter(Context context) {
        this.context = context;
        this.noDataText = context.getString(StringResources.no_data);
        this.wanText = context.getString(StringResources.wan);
    }

    /**
     * Null or empty input is ignored. When the list was empty, the placeholder row is on screen,
     * so a full refresh replaces it rather than an insert notification. Otherwise only the
     * appended range is notified: 10 existing plus 5 new reports insertion at 15 - 5 = 10 with
     * count 5.
     */
    public void appendVehicles(List<CarModelInfoResp> vehicles) {
        if (vehicles == null || vehicles.isEmpty()) {
            return;
        }
        if (this.vehicles.isEmpty()) {
            this.vehicles.addAll(vehicles);
            this.notifyDataSetChanged();
        } else {
            this.vehicles.addAll(vehicles);
            this.notifyItemRangeInserted(this.vehicles.size() - vehicles.size(), vehicles.size());
        }
    }

    /**
     * Clears and refreshes first so stale rows vanish, then delegates; null or empty input leaves
     * the list empty and the placeholder shown.
     */
    public void setVehicles(List<CarModelInfoResp> vehicles) {
        if (!this.vehicles.isEmpty()) {
            this.vehicles.clear();
            notifyDataSetChanged();
        }
        appendVehicles(vehicles);
    }

    /**
     * The full refresh makes the new texts reach holders that are already bound.
     */
    public void applySiteConfig(@NonNull TextSiteConfigResp siteConfig) {
        this.noDataText = siteConfig.getTextNoData();
        this.wanText = siteConfig.getTextWan();
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the no-data row can be shown.
        return this.vehicles.isEmpty() ? 1 : this.vehicles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each vehicle row's view type equals its position, so a holder is only reused for the
        // same position; -1 is reserved for the placeholder.
        if (this.vehicles.isEmpty()) {
            return -1;
        }
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // For the placeholder row only the text is set; this relies on onCreateViewHolder having
        // built a NoDataHolder for type -1.
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }
        final CarModelInfoResp vehicle = vehicles.get(position);
        // A null entry is skipped without touching the holder.
        if (vehicle == null) {
            return;
        }
        final CarVehicleViewHolder viewHolder = (CarVehicleViewHolder) holder;
        GlideLoader.loadUrlWithSize(this.context, vehicle.getCover(), 133, 100, 3.0f,
                RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, viewHolder.cover);
        viewHolder.title.setText(vehicle.getTitle());
        viewHolder.price.setText(vehicle.getPrice());
        viewHolder.priceUnit.setText(this.wanText);
        // A fast repeat click, as reported by CommonUtil, is dropped. Otherwise the listener gets
        // the bound position, 0 and the vehicle's url; nothing happens if no listener is set.
        viewHolder.root.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.root)) {
                return;
            }
            if (this.clickListener != null) {
                this.clickListener.onProgress(position, 0, vehicle.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type -1 inflates the placeholder layout, and any other type inflates the vehicle row
        // layout.
        if (-1 == viewType) {
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(this.context).inflate(LayoutRes2.recycler_item_car_personal_verhicle, parent, false);
        return new CarVehicleViewHolder(view);
    }

    /**
     * Looks up the row's child views once per inflation so binding does no view searches.
     */
    static class CarVehicleViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView cover;
        private final TextView price, priceUnit, title;

        CarVehicleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.cover = itemView.findViewById(ViewIds.iv_cover);
            this.title = root.findViewById(ViewIds.tv_title);
            this.price = root.findViewById(ViewIds.tv_price);
            this.priceUnit = root.findViewById(ViewIds.tv_price_unit);
        }
    }
}
